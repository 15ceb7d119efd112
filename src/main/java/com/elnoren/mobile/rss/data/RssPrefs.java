package com.elnoren.mobile.rss.data;

import android.content.Context;

/**
 * The id of a channel refresh waiting to be passed to the home page (0: none).
 */
public class RssPrefs {

    public static long getRefreshId(Context context) {
        return context.getSharedPreferences("rss", Context.MODE_PRIVATE).getLong("refresh_id", 0);
    }

    public static void setRefreshId(Context context, long id) {
        context.getSharedPreferences("rss", Context.MODE_PRIVATE).edit().putLong("refresh_id", id).apply();
    }
}
