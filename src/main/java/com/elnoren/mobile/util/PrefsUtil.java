/*
 * Reads and writes single values in the private "elnoren_prefs" store. The typed getter or putter
 * is chosen from the runtime class of the default or the value. Anything that is not an Integer,
 * Long, Boolean or Float is handled as a String, and each put is applied asynchronously.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings ("elnoren_prefs"): a value is read and written with the type of the given
 * default or value (String, Integer, Long, Boolean, Float).
 */
public class PrefsUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("elnoren_prefs", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Here the default must be a String or null; a null default gives null for a missing key.
        // Reading a key with a default of a different type than the one stored makes
        // SharedPreferences throw ClassCastException.
        return prefs.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects are stored through toString. A null value stores a null string, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
