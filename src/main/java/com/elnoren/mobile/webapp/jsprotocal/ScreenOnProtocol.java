/*
 * Sets the window's keep-screen-on flag when the page passes on as true, and clears it otherwise,
 * so a missing or false on clears it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.WindowManager;

import com.fanzhou.ui.WebClient;

/**
 * Keeps the screen on while the page shows ({on}).
 */
public class ScreenOnProtocol extends JsProtocolHandler {

    public ScreenOnProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SCREEN_ON");
    }

    @Override
    public void handle(String json) {
        if (parse(json).optBoolean("on")) {
            // The flag holds only while this window is visible.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
