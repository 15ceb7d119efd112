/*
 * Thin wrappers over the context's resources, for strings and colours.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads the mail part's resources.
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        // ContextCompat reads the colour the same way on every platform level.
        return ContextCompat.getColor(context, resId);
    }
}
