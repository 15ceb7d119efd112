package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's rights in a group: adding resource folders (addDataFolder 1) and quitting (quit 1).
 */
public class GroupAuth implements Parcelable {
    private int addDataFolder;
    private int quit;

    public GroupAuth() {
    }

    protected GroupAuth(Parcel in) {
        addDataFolder = in.readInt();
        quit = in.readInt();
    }

    public int getAddDataFolder() {
        return addDataFolder;
    }

    public int getQuit() {
        return quit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addDataFolder);
        dest.writeInt(quit);
    }

    public static final Creator<GroupAuth> CREATOR = new Creator<GroupAuth>() {
        @Override
        public GroupAuth createFromParcel(Parcel source) {
            return new GroupAuth(source);
        }

        @Override
        public GroupAuth[] newArray(int size) {
            return new GroupAuth[size];
        }
    };
}
