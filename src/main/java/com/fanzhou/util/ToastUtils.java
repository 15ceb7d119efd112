/*
 * Shows toasts from a string resource or a string. String messages go through showMessage, which
 * skips a null context or message without error, while the resource variants pass the context
 * straight to Toast.
 */
package com.fanzhou.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }
}
