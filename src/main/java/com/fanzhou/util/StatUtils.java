package com.fanzhou.util;

import android.content.Context;

import com.elnoren.mobile.AppLogger;

/**
 * Usage statistics of the app (written to the app's log).
 */
public class StatUtils {

    public static void recordScanEvent(Context context) {
        AppLogger.getInstance().log("scan");
    }
}
