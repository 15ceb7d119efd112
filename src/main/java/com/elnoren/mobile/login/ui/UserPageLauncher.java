/*
 * Both openers start UserPageActivity with uid and puid extras; openUserInfo passes a null puid,
 * so that extra is present but null.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a user's page.
 */
public class UserPageLauncher {

    public static void openUserInfo(Activity activity, String uid) {
        openUser(activity, uid, null);
    }

    public static void openUser(Activity activity, String uid, String puid) {
        Intent intent = new Intent(activity, UserPageActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("puid", puid);
        activity.startActivity(intent);
    }
}
