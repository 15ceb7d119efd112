/*
 * Holds a topic folder's id and name, parcelled as two strings.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder of a group's topics.
 */
public class TopicFolder implements Parcelable {
    private String id;
    private String name;

    public TopicFolder() {
    }

    protected TopicFolder(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, then name, matching the read order in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<TopicFolder> CREATOR = new Creator<TopicFolder>() {
        @Override
        public TopicFolder createFromParcel(Parcel source) {
            return new TopicFolder(source);
        }

        @Override
        public TopicFolder[] newArray(int size) {
            return new TopicFolder[size];
        }
    };
}
