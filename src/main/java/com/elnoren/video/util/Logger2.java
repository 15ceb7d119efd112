package com.elnoren.video.util;

import android.util.Log;

/**
 * Debug log with format arguments.
 */
public class Logger2 {
    private static final String TAG = "Logger2";

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
