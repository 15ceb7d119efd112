/*
 * The Parcelable creator behind LiveParams.CREATOR. It rebuilds a LiveParams through fromParcel,
 * which reads the fields in writeToParcel's order.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

class LiveParamsCreator implements Parcelable.Creator<LiveParams> {
    @Override
    public LiveParams createFromParcel(Parcel in) {
        return LiveParams.fromParcel(in);
    }

    @Override
    public LiveParams[] newArray(int size) {
        return new LiveParams[size];
    }
}
