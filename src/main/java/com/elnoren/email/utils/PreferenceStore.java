package com.elnoren.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file (the mail part uses "spConfigInfo": sp_uid, the folder names).
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 0 when the key is not set. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /** The account uid kept under key; the same as getInt. */
    public int getUid(String key) {
        return getInt(key);
    }

    /** null when the key is not set. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
