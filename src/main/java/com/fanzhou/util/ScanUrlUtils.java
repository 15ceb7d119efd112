package com.fanzhou.util;

import android.net.Uri;

import com.elnoren.mobile.ApiUrls;

/**
 * Reads scanned codes: the app's scan pages (addresses under the backend's "scan/" path) and
 * scan codes ("SCAN:" followed by the code).
 */
public class ScanUrlUtils {
    private static final String SCAN_CODE = "SCAN:";

    public static boolean isScanUrl(String text) {
        return text != null && text.startsWith(ApiUrls.getBaseUrl() + "scan/")
                && Uri.parse(text).getScheme() != null;
    }

    /** The code of a scan code, or null for other text. */
    public static String parseScanCode(String text) {
        if (text == null || !text.startsWith(SCAN_CODE) || text.length() == SCAN_CODE.length()) {
            return null;
        }
        return text.substring(SCAN_CODE.length());
    }
}
