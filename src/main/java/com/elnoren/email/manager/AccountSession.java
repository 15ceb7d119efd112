package com.elnoren.email.manager;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;

/**
 * The host app's logged-in user as the mail part sees it: its id is the studyUid that mail logins
 * are bound to (AccountBindDao).
 */
public class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's id, null while nobody is logged in. */
    public String getStudyUid(Context context) {
        return AccountManager.getInstance(context).getUid();
    }
}
