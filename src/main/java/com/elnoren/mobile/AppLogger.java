package com.elnoren.mobile;

import android.util.Log;

/**
 * The app's event log (connection changes and the like), written to the system log.
 */
public class AppLogger {
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i("AppLogger", message);
    }
}
