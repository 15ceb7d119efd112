package com.android.common.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within MIN_INTERVAL ms of the previous one counts as a fast click.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -1;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** A tap within interval ms of the previous one counts as a fast click. */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }
}
