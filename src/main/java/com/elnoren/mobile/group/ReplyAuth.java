package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's rights to reply in a group, kept with the other rights in UserAuth.
 */
public class ReplyAuth implements Parcelable {

    public ReplyAuth() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ReplyAuth> CREATOR = new Creator<ReplyAuth>() {
        @Override
        public ReplyAuth createFromParcel(Parcel source) {
            return new ReplyAuth();
        }

        @Override
        public ReplyAuth[] newArray(int size) {
            return new ReplyAuth[size];
        }
    };
}
