/*
 * Carries a group's or folder's identifiers between screens as a Parcelable; only the id can be
 * read back, the other fields are set by setters or restored from a parcel.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What names a group or folder for the editors: its id, forum id, folder flag and parent folder.
 */
public class GroupId implements Parcelable {
    private String id;
    private String bbsId;
    private int isFolder;
    private long folderId;

    public GroupId() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: createFromParcel reads the same four values in the
        // same order, so a change to one must be mirrored in the other.
        dest.writeString(id);
        dest.writeString(bbsId);
        dest.writeInt(isFolder);
        dest.writeLong(folderId);
    }

    /**
     * Used when an intent's extra is rebuilt; it fills the private fields directly because only
     * getId is offered for reading.
     */
    public static final Creator<GroupId> CREATOR = new Creator<GroupId>() {
        @Override
        public GroupId createFromParcel(Parcel source) {
            GroupId groupId = new GroupId();
            groupId.id = source.readString();
            groupId.bbsId = source.readString();
            groupId.isFolder = source.readInt();
            groupId.folderId = source.readLong();
            return groupId;
        }

        @Override
        public GroupId[] newArray(int size) {
            return new GroupId[size];
        }
    };
}
