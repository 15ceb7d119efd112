package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;

/**
 * Fetches the signed-in user's flower statistics from the server and keeps the last answer per user
 * (preferences "flower").
 */
public class FlowerDataLoader {
    private final Context context;

    private FlowerDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FlowerDataLoader getInstance(Context context) {
        return new FlowerDataLoader(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("flower", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the statistics (force: even when some are kept) and keeps them; the kept ones when the
     * fetch fails; null when there are none.
     */
    public UserFlowerData refresh(boolean force) {
        String uid = AccountManager.getInstance(context).getUid();
        if (uid == null) {
            return null;
        }
        UserFlowerData local = loadLocal();
        if (local != null && !force) {
            return local;
        }
        try {
            String json = HttpUtils.get(ApiUrls.getUserFlowerUrl(uid));
            UserFlowerData data = JsonParser.getInstance().fromJson(json, UserFlowerData.class);
            if (data == null || data.getFlowerCount() <= 0) {
                prefs().edit().remove(uid).apply();
                return null;
            }
            prefs().edit().putString(uid, json).apply();
            return data;
        } catch (Exception e) {
            return local;
        }
    }

    /** The statistics kept for the signed-in user, or null. */
    public UserFlowerData loadLocal() {
        String uid = AccountManager.getInstance(context).getUid();
        String json = uid == null ? null : prefs().getString(uid, null);
        return json == null ? null : JsonParser.getInstance().fromJson(json, UserFlowerData.class);
    }
}
