/*
 * The id and name of a forward's source, written to a Parcel as two strings.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a forwarded item came from: the source's id and name.
 */
public class ForwardFrom implements Parcelable {
    public static final Creator CREATOR = new ForwardFromCreator();
    private String id;
    private String name;

    protected ForwardFrom(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them: id, then name.
        dest.writeString(id);
        dest.writeString(name);
    }
}
