package com.elnoren.mobile.note.ui;

/**
 * Note constants.
 */
public class NoteConstants {
    /** The cid of a note that exists only here; such a note is never uploaded. */
    public static final String LOCAL_NOTE_CID = "local";
}
