package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the home tab's state when it is left: the time and the unit it showed; and the unit whose name
 * the home title shows.
 */
public class HomeStateHelper {

    public static void saveState(Activity activity) {
        com.elnoren.mobile.user.UserInfo user = com.elnoren.mobile.login.AccountManager.getInstance(activity).getCurrentUser();
        activity.getSharedPreferences("home_state", Context.MODE_PRIVATE).edit()
                .putLong("left_at", System.currentTimeMillis())
                .putString("unit_id", user == null ? null : user.getUnitId())
                .apply();
    }

    /** The unit the home title shows (preferences "inviteUnit", "json", read by HomeFragment.updateTitle). */
    public static void saveUnit(Context context, String unitName) {
        try {
            context.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE).edit()
                    .putString("json", new JSONObject().put("displayname", unitName).toString())
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
