package com.fanzhou.util;

/**
 * String helpers.
 */
public class StringUtils {

    /** Null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
