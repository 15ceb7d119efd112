package com.elnoren.mobile.note.dao;

import android.content.Context;

import com.elnoren.mobile.note.NoteImage;

/**
 * The note images known on this device (server URLs, local files), by code.
 */
public class NoteImageDao {
    private final NoteDbHelper db;

    private NoteImageDao(Context context) {
        db = NoteDbHelper.getInstance(context);
    }

    public static NoteImageDao getInstance(Context context) {
        return new NoteImageDao(context);
    }

    public NoteImage getByCode(String code) {
        return db.get(NoteDbHelper.IMAGES, code, NoteImage.class);
    }

    /** Inserts the image, or replaces the one with its code. */
    public void save(NoteImage image) {
        db.put(NoteDbHelper.IMAGES, image.getCode(), image);
    }
}
