package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable rebuilt by its creator; the code names no field of it.
 */
public class NoteText implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NoteTextCreator();

    NoteText(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
