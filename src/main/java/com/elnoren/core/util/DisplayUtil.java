/*
 * Converts dp to whole pixels by the screen density.
 */
package com.elnoren.core.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // The 0.5 rounds to nearest: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
