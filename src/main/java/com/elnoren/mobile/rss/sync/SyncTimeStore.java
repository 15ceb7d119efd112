package com.elnoren.mobile.rss.sync;

import android.content.Context;

/**
 * When the user's resources last changed locally (update time) and were last synced (sync time).
 */
public class SyncTimeStore {
    private static final String PREFS = "rss_sync_times";

    public static void saveUpdateTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("update_time", time).apply();
    }

    public static void saveSyncTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("sync_time", time).apply();
    }
}
