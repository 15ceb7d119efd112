/*
 * Keeps search history in one SQLite table, search_record, with columns type, source, keyword and
 * time. getInstance hands out a single shared helper tied to the application context. saveRecord
 * deletes any earlier row with the same type, source and keyword before inserting the new one, so
 * saving a search again replaces its row instead of adding a duplicate.
 */
package com.elnoren.mobile.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.search.SearchRecord;

/**
 * The user's past searches, in a local database; searching a keyword again moves it to the newest.
 */
public class SearchHistoryManager extends SQLiteOpenHelper {
    private static SearchHistoryManager instance;
    private Context context;

    private SearchHistoryManager(Context context) {
        super(context, "search_history.db", null, 1);
    }

    /** The manager of the application context (bound again when the application changes). */
    public static synchronized SearchHistoryManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is built when none exists or when the application context differs from the
        // stored one. The field is assigned after construction because the constructor does not
        // store it.
        if (instance == null || instance.context != app) {
            instance = new SearchHistoryManager(app);
            instance.context = app;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE search_record (type INTEGER, source INTEGER, keyword TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized on the helper, so the delete and insert of two concurrent saves do not
     * interleave.
     */
    public synchronized void saveRecord(SearchRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps one row per type, source and keyword. For example, saving (1, 2,
        // "java") twice leaves a single row carrying the second save's time.
        db.delete("search_record", "type = ? AND source = ? AND keyword = ?",
                new String[]{String.valueOf(record.getType()), String.valueOf(record.getSource()), record.getKeyword()});
        ContentValues values = new ContentValues();
        values.put("type", record.getType());
        values.put("source", record.getSource());
        values.put("keyword", record.getKeyword());
        values.put("time", record.getTime());
        db.insert("search_record", null, values);
    }
}
