package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Fetches {url} (GET) for the page; the answer goes back as {result, data}.
 */
public class LoadDetailsProtocol extends JsProtocolHandler {

    public LoadDetailsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LOAD_DETAILS");
    }

    @Override
    public void handle(String json) {
        new HttpTask(this, parse(json).optString("url"), null, null).execute();
    }
}
