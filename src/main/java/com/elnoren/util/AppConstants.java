package com.elnoren.util;

/**
 * App-wide broadcast actions.
 */
public class AppConstants {
    /** Sent when a book or document download ends; extra "bookinfo" is the com.elnoren.document.Book. */
    public static final String ACTION_DOWNLOAD_FINISHED = "com.elnoren.mobile.broadcast.download_finished";
}
