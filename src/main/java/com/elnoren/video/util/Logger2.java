/*
 * Writes debug-level lines to Android's log, under the tag ElnoRen unless the caller gives its own
 * tag.
 */
package com.elnoren.video.util;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger2 {
    private static final String TAG = "ElnoRen";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    /**
     * With no arguments the format is logged as it is, so a lone % in a plain message never
     * reaches String.format.
     */
    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
