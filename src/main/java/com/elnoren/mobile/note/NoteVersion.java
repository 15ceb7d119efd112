/*
 * Carries one note's server version through a Parcel: writeToParcel and the Parcel constructor
 * move the same three fields, and no other code in the class sets them.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note's version on the server (the note versions list); deleted 1: the note was deleted there.
 */
public class NoteVersion implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NoteVersionCreator();

    private String noteCid;
    private int version;
    private int deleted;

    /**
     * Reads in the same order writeToParcel writes (cid, then version, then deleted); swapping
     * either side would put the version into deleted or the reverse.
     */
    NoteVersion(Parcel parcel) {
        noteCid = parcel.readString();
        version = parcel.readInt();
        deleted = parcel.readInt();
    }

    public String getNoteCid() {
        return noteCid;
    }

    public int getVersion() {
        return version;
    }

    public int getDeleted() {
        return deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noteCid);
        dest.writeInt(version);
        dest.writeInt(deleted);
    }
}
