package com.fanzhou.util;

/**
 * String helpers.
 */
public class StringUtil {

    /** Equal texts, two nulls included. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Null or no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Null, empty or only blanks. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
