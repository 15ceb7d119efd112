package com.elnoren.email.utils;

import android.content.Context;

/**
 * The application context for mail code that is not handed one; the Application sets it at start.
 */
public class AppContextHolder {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
