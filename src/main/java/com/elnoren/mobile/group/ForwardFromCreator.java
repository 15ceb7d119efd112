/*
 * Builds ForwardFrom objects for Android parceling: the untyped Parcelable.Creator methods forward
 * to typed helpers, which either construct one from a parcel or allocate a null-filled array of
 * the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardFromCreator implements Parcelable.Creator
{
    public ForwardFrom parseFromParcel(Parcel parcel)
    {
        return new ForwardFrom(parcel);
    }

    public ForwardFrom[] newForwardFromArray(int size)
    {
        return new ForwardFrom[size];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return parseFromParcel(parcel);
    }

    public Object[] newArray(int size)
    {
        return newForwardFromArray(size);
    }
}
