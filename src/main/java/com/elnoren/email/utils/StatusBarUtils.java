package com.elnoren.email.utils;

import android.app.Activity;
import android.os.Build;

import com.elnoren.email.R;

/**
 * Colours the status bar of a mail screen like its action bar.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ResourceUtils.getColor(activity, R.color.elnorenBlue));
        }
    }

    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }
}
