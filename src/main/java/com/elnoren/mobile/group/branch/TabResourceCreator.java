/*
 * Parcelable creator that rebuilds ResourceTopicListFragment.TabResource from a parcel and
 * allocates arrays of it. The raw Creator methods pass straight through to the typed ones.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

final class TabResourceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createTabResource(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The runtime array type is TabResource[], so callers may cast the result to that type.
        return newTabResourceArray(size);
    }

    public ResourceTopicListFragment.TabResource createTabResource(Parcel source) {
        return new ResourceTopicListFragment.TabResource(source);
    }

    public ResourceTopicListFragment.TabResource[] newTabResourceArray(int size) {
        return new ResourceTopicListFragment.TabResource[size];
    }
}
