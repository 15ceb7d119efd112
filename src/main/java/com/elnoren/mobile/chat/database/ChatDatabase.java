/*
 * Stores one row per group in the table group_help, holding the member ids joined by commas and a
 * count. saveGroupHelp writes or overwrites a group's row, and getGroupHelp rebuilds a
 * ChatGroupHelp from it, so a list read back is always a fresh mutable ArrayList.
 */
package com.elnoren.mobile.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elnoren.mobile.chat.bean.ChatGroupHelp;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat's own SQLite database: the members of each group as last fetched.
 */
public class ChatDatabase extends SQLiteOpenHelper {
    private static ChatDatabase instance;
    private final Context context;

    private ChatDatabase(Context context) {
        super(context, "chat.db", null, 1);
        this.context = context;
    }

    public static synchronized ChatDatabase getInstance(Context context) {
        // A call with a different Context object replaces the shared helper with one bound to that
        // context.
        if (instance == null || instance.context != context) {
            instance = new ChatDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE group_help (id TEXT PRIMARY KEY, members TEXT, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveGroupHelp(ChatGroupHelp help) {
        ContentValues values = new ContentValues();
        values.put("id", help.getId());
        // Ids are joined with commas, so [a, b] is stored as "a,b"; a null list is stored as an
        // empty string, which getGroupHelp turns back into an empty list.
        values.put("members", help.getListMember() == null ? "" : TextUtils.join(",", help.getListMember()));
        values.put("size", help.getMembersSize());
        // CONFLICT_REPLACE drops any existing row with the same id, so saving again overwrites the
        // old snapshot.
        getWritableDatabase().insertWithOnConflict("group_help", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ChatGroupHelp getGroupHelp(String id) {
        try (Cursor cursor = getReadableDatabase().query("group_help", new String[]{"members", "size"}, "id = ?",
                new String[]{id}, null, null, null)) {
            // No row for this id yields null rather than an empty help object.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ChatGroupHelp help = new ChatGroupHelp();
            help.setId(id);
            String members = cursor.getString(0);
            help.setListMember(TextUtils.isEmpty(members) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(members.split(","))));
            help.setMembersSize(cursor.getInt(1));
            return help;
        }
    }
}
