/*
 * Reads and writes notes in the NOTES table of the application's shared NoteDbHelper, one JSON row
 * per cid; getInstance builds a new DAO on every call over that same helper.
 */
package com.elnoren.mobile.note.dao;

import android.content.Context;

import com.elnoren.mobile.note.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes kept on this device, by cid.
 */
public class NoteDao {
    private final NoteDbHelper db;

    private NoteDao(Context context) {
        db = NoteDbHelper.getInstance(context);
    }

    public static NoteDao getInstance(Context context) {
        return new NoteDao(context);
    }

    /**
     * Every kept note, the most recently saved first, since the helper's query orders rows by
     * write time.
     */
    public List<Note> getAllNotes() {
        return db.query(NoteDbHelper.NOTES, null, null, Note.class);
    }

    public Note getByCid(String cid) {
        return cid == null ? null : db.get(NoteDbHelper.NOTES, cid, Note.class);
    }

    /**
     * Looks up each cid in turn and skips those with no kept note, so the result keeps the order
     * of cids but can be shorter.
     */
    public List<Note> getByCids(List<String> cids) {
        List<Note> notes = new ArrayList<>();
        for (String cid : cids) {
            Note note = getByCid(cid);
            if (note != null) {
                notes.add(note);
            }
        }
        return notes;
    }

    /** Inserts the note, or replaces the one with its cid. */
    public void save(Note note) {
        db.put(NoteDbHelper.NOTES, note.getCid(), note);
    }

    public void delete(Note note) {
        db.remove(NoteDbHelper.NOTES, note.getCid());
    }
}
