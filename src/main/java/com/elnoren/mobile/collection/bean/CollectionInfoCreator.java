/*
 * Parcelable creator for CollectionInfo. createFromParcel delegates to the protected Parcel
 * constructor, and newArray returns an array of the given size whose entries are null.
 */
package com.elnoren.mobile.collection.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    public CollectionInfo createInfo(Parcel parcel) {
        return new CollectionInfo(parcel);
    }

    public CollectionInfo[] newInfoArray(int size) {
        return new CollectionInfo[size];
    }
}
