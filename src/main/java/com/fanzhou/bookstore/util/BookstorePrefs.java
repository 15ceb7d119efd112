package com.fanzhou.bookstore.util;

import android.content.Context;

/**
 * The book store's stored values, by key.
 */
public class BookstorePrefs {

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("bookstore", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
