package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the home tab's state when it is left: the time and the unit it showed.
 */
public class HomeStateHelper {

    public static void saveState(Activity activity) {
        com.elnoren.mobile.user.UserInfo user = com.elnoren.mobile.login.AccountManager.getInstance(activity).getCurrentUser();
        activity.getSharedPreferences("home_state", Context.MODE_PRIVATE).edit()
                .putLong("left_at", System.currentTimeMillis())
                .putString("unit_id", user == null ? null : user.getUnitId())
                .apply();
    }
}
