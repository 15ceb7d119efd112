/*
 * Shows short toasts from a text or a string resource; both showToast forms end in show, so the
 * duration is set in one place.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the mail part.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, ResourceUtils.getString(context, resId));
    }
}
