/*
 * Stores objects as JSON in a SQLite database, one table per kind with the columns key, json and
 * time. put serializes through JsonParser, replaces any row with the same key and stamps the
 * current time; get and query parse rows back into the requested class, newest first; remove
 * deletes by key. Every access method is synchronized on the helper, which getInstance keeps per
 * application context.
 */
package com.elnoren.mobile.note.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fanzhou.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes database shared by the note DAOs: each table keeps an object's JSON under its key (a note's
 * or notebook's cid, an image's code), with the time it was written.
 */
class NoteDbHelper extends SQLiteOpenHelper {
    static final String NOTES = "notes";
    static final String NOTEBOOKS = "notebooks";
    static final String IMAGES = "note_images";
    static final String RECENT_NOTEBOOKS = "recent_notebooks";

    private static NoteDbHelper instance;

    private NoteDbHelper(Context context) {
        super(context, "notes.db", null, 1);
    }

    /** The helper of this application; a new Application (a test) gets a new one. */
    static synchronized NoteDbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NoteDbHelper(app);
            instance.context = app;
        }
        return instance;
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{NOTES, NOTEBOOKS, IMAGES, RECENT_NOTEBOOKS}) {
            // Every table gets the same schema; key is the primary key, so a second put with the
            // same key replaces the row instead of adding one.
            db.execSQL("CREATE TABLE " + table + " (key TEXT PRIMARY KEY, json TEXT, time INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void put(String table, String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("json", JsonParser.getInstance().toJson(value));
        // The write time orders query results, so saving an unchanged object again still moves it
        // to the front.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized <T> T get(String table, String key, Class<T> type) {
        // Key is the primary key, so at most one row matches; no matching row gives null.
        List<T> found = query(table, "key = ?", new String[]{key}, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The rows matching the selection, the latest written first. */
    synchronized <T> List<T> query(String table, String selection, String[] args, Class<T> type) {
        List<T> result = new ArrayList<>();
        // Only the json column is read, and time DESC puts the latest written rows first; a null
        // selection returns the whole table.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"json"}, selection, args, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                result.add(JsonParser.getInstance().fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    synchronized void remove(String table, String key) {
        getWritableDatabase().delete(table, "key = ?", new String[]{key});
    }
}
