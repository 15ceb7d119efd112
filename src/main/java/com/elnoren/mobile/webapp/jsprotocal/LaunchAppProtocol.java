package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

/**
 * Starts the app {package}; answers {result} (0 when it is not installed).
 */
public class LaunchAppProtocol extends JsProtocolHandler {

    public LaunchAppProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LAUNCH_APP");
    }

    @Override
    public void handle(String json) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(parse(json).optString("package"));
        if (intent != null) {
            activity.startActivity(intent);
        }
        reply(json("result", intent == null ? 0 : 1));
    }
}
