package com.fanzhou;

/**
 * Build settings of the app: the unit's own home page (none here) and the sign-in screen's action.
 */
public class AppConfig {
    public static String unitHomeUrl = null;
    public static boolean useUnitHomeUrl = false;
    public static String loginAction = "com.elnoren.mobile.action.LOGIN";
}
