package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Leaves the app: ends this screen and the ones under it.
 */
public class ExitProtocol extends JsProtocolHandler {

    public ExitProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_EXIT");
    }

    @Override
    public void handle(String json) {
        activity.finishAffinity();
    }
}
