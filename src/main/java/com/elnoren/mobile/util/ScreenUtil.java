package com.elnoren.mobile.util;

import android.content.res.Resources;

/**
 * Screen measures.
 */
public class ScreenUtil {

    /** The tallest an image is shown in a list: the screen's height, in pixels. */
    public static int getMaxHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
