/*
 * Reads and writes notebooks in the NOTEBOOKS table of the application's shared NoteDbHelper, each
 * stored as JSON under its cid; getInstance builds a new lightweight DAO on every call, but all of
 * them go through that one helper.
 */
package com.elnoren.mobile.note.dao;

import android.content.Context;

import com.elnoren.mobile.note.NoteBook;

import java.util.List;

/**
 * The notebooks kept on this device, by cid.
 */
public class NoteBookDao {
    private final NoteDbHelper db;

    private NoteBookDao(Context context) {
        db = NoteDbHelper.getInstance(context);
    }

    public static NoteBookDao getInstance(Context context) {
        return new NoteBookDao(context);
    }

    public List<NoteBook> findAll() {
        return db.query(NoteDbHelper.NOTEBOOKS, null, null, NoteBook.class);
    }

    /**
     * A null cid counts as absent instead of being looked up.
     */
    public boolean exists(String cid) {
        return cid != null && db.get(NoteDbHelper.NOTEBOOKS, cid, NoteBook.class) != null;
    }

    /** Inserts the notebook, or replaces the one with its cid. */
    public void save(NoteBook noteBook) {
        db.put(NoteDbHelper.NOTEBOOKS, noteBook.getCid(), noteBook);
    }

    public void delete(NoteBook noteBook) {
        db.remove(NoteDbHelper.NOTEBOOKS, noteBook.getCid());
    }
}
