/*
 * Holds the uid and name of a user who praised a topic, parcelled as two strings.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user who praised a topic.
 */
public class PraiseUser implements Parcelable {
    private String uid;
    private String name;

    public PraiseUser() {
    }

    protected PraiseUser(Parcel in) {
        uid = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as uid, then name, the order the Parcel constructor reads them.
        dest.writeString(uid);
        dest.writeString(name);
    }

    public static final Creator<PraiseUser> CREATOR = new Creator<PraiseUser>() {
        @Override
        public PraiseUser createFromParcel(Parcel source) {
            return new PraiseUser(source);
        }

        @Override
        public PraiseUser[] newArray(int size) {
            return new PraiseUser[size];
        }
    };
}
