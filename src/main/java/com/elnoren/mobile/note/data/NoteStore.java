/*
 * Keeps a most-recent-first list of forward targets as one JSON string in private preferences.
 * addRecent reads the whole list, drops every entry with the same target type and id, puts the new
 * entry at the front and writes the list back with apply.
 */
package com.elnoren.mobile.note.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.group.ForwardHistory;
import com.fanzhou.common.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent places to forward to (preferences "note_store"), the latest first; a place is kept once.
 */
public class NoteStore {
    private static final String KEY = "recent";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("note_store", Context.MODE_PRIVATE);
    }

    public static List<ForwardHistory> loadRecent(Context context) {
        List<ForwardHistory> recent = JsonParser.getInstance().fromJson(prefs(context).getString(KEY, "[]"),
                new TypeToken<List<ForwardHistory>>() { }.getType());
        // A null parse result becomes an empty list, so addRecent can always add to what it gets.
        return recent == null ? new ArrayList<ForwardHistory>() : recent;
    }

    public static void addRecent(Context context, ForwardHistory history) {
        List<ForwardHistory> recent = loadRecent(context);
        // Walks from the end so that remove(i) does not shift entries that are still to be
        // checked.
        for (int i = recent.size() - 1; i >= 0; i--) {
            if (recent.get(i).getTargetType() == history.getTargetType() && recent.get(i).getId().equals(history.getId())) {
                recent.remove(i);
            }
        }
        recent.add(0, history);
        prefs(context).edit().putString(KEY, JsonParser.getInstance().toJson(recent)).apply();
    }
}
