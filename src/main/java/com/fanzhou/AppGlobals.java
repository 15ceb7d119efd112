package com.fanzhou;

/**
 * Process-wide settings.
 */
public class AppGlobals {
    /** The theme mode the app shows: 0 day, 1 night. */
    public static int themeMode;
}
