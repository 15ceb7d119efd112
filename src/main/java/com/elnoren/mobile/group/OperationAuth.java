package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's rights on a group's topics, kept with the other rights in UserAuth.
 */
public class OperationAuth implements Parcelable {

    public OperationAuth() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<OperationAuth> CREATOR = new Creator<OperationAuth>() {
        @Override
        public OperationAuth createFromParcel(Parcel source) {
            return new OperationAuth();
        }

        @Override
        public OperationAuth[] newArray(int size) {
            return new OperationAuth[size];
        }
    };
}
