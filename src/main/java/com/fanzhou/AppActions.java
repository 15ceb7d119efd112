package com.fanzhou;

/**
 * Intent actions of the app's own screens.
 */
public class AppActions {
    /** The login screen. */
    public static final String LOGIN = "com.elnoren.fanya.aphone.action.LOGIN";
}
