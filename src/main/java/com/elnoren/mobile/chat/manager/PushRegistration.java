package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Registers the device with the vendor push service (MiPush) once; the IM SDK hands the token on.
 */
class PushRegistration {
    private static final PushRegistration instance = new PushRegistration();

    static PushRegistration getInstance() {
        return instance;
    }

    void register(Context context) {
        if (TextUtils.isEmpty(MiPushClient.getRegId(context))) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }
}
