/*
 * Rebuilds Audio objects from a Parcel for Audio.CREATOR through Audio's protected Parcel
 * constructor, which this package can reach.
 */
package com.elnoren.mobile.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Audio.
 */
final class AudioCreator implements Parcelable.Creator<Audio> {

    @Override
    public Audio createFromParcel(Parcel source) {
        return new Audio(source);
    }

    @Override
    public Audio[] newArray(int size) {
        return new Audio[size];
    }
}
