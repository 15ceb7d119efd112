/*
 * Parcelable creator for RedpacketAttchResult. createFromParcel builds the object through its
 * Parcel constructor, and newArray allocates a typed array of the requested size. The untyped
 * overrides delegate to these typed methods.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class RedpacketAttchResultCreator implements Parcelable.Creator {
    public RedpacketAttchResult createRedpacketAttchResult(Parcel parcel) {
        return new RedpacketAttchResult(parcel);
    }

    public RedpacketAttchResult[] newRedpacketAttchResultArray(int i) {
        return new RedpacketAttchResult[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRedpacketAttchResult(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRedpacketAttchResultArray(size);
    }
}
