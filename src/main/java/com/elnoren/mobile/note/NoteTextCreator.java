/*
 * Parcelable creator for NoteText. createFromParcel uses NoteText's Parcel constructor, and
 * newArray allocates a typed array. The untyped overrides delegate to the typed methods.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteTextCreator implements Parcelable.Creator {
    public NoteText createNoteText(Parcel parcel) {
        return new NoteText(parcel);
    }

    public NoteText[] newNoteTextArray(int i) {
        return new NoteText[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createNoteText(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoteTextArray(size);
    }
}
