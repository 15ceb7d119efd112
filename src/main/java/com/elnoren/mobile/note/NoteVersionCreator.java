/*
 * Parcelable creator for NoteVersion. createFromParcel builds the object through its Parcel
 * constructor, and newArray allocates a NoteVersion array. The untyped overrides delegate to the
 * typed methods.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteVersionCreator implements Parcelable.Creator {
    public NoteVersion createNoteVersion(Parcel parcel) {
        return new NoteVersion(parcel);
    }

    public NoteVersion[] newNoteVersionArray(int i) {
        return new NoteVersion[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createNoteVersion(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoteVersionArray(size);
    }
}
