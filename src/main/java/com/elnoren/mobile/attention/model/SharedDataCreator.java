package com.elnoren.mobile.attention.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The raw Creator of SharedData; it reaches the protected Parcel constructor from the same package.
 */
final class SharedDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new SharedData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SharedData[size];
    }
}
