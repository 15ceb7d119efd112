// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): registration keeps a generated device id
// in the app's preferences; no push server is reached.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appId, String appKey) {
        if (getRegId(context) == null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("regId", appId + "-" + UUID.randomUUID()).apply();
        }
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", null);
    }
}
