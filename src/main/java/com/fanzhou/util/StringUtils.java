package com.fanzhou.util;

/**
 * String helpers.
 */
public class StringUtils {

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The page address without blanks around it and without its #fragment; null gives "". */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        int hash = url.indexOf('#');
        return hash < 0 ? url : url.substring(0, hash);
    }

    /** Null or only blanks (the same test as isEmpty). */
    public static boolean isBlank(String s) {
        return isEmpty(s);
    }
}
