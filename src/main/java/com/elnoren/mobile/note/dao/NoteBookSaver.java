package com.elnoren.mobile.note.dao;

import android.content.Context;

import com.elnoren.mobile.note.NoteBook;

/**
 * Keeps a notebook the server named (a recent one) on this device, unless a copy, perhaps edited here,
 * is already kept.
 */
public class NoteBookSaver {

    public void save(Context context, NoteBook noteBook) {
        NoteBookDao dao = NoteBookDao.getInstance(context);
        if (!dao.exists(noteBook.getCid())) {
            dao.save(noteBook);
        }
    }
}
