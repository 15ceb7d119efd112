/*
 * Gives the current user's puid from AccountManager, or null when no user is signed in.
 */
package com.elnoren.fanya.common;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

/**
 * The signed-in user's stored ids.
 */
public class UserPrefs {

    public static String getPuid(Context context) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        return user == null ? null : user.getPuid();
    }
}
