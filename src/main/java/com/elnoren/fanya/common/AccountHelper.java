/*
 * Reads the signed-in user's id from the shared AccountManager for the given context.
 */
package com.elnoren.fanya.common;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;

/**
 * The signed-in user's id.
 */
public class AccountHelper {

    public static String getUid(Context context) {
        return AccountManager.getInstance(context).getUid();
    }
}
