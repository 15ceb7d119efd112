/*
 * Passes the page's title to the WebClient's setTitle. A missing title passes an empty string, and
 * nothing is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Shows {title} as the page title.
 */
public class SetTitleProtocol extends JsProtocolHandler {

    public SetTitleProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SET_TITLE");
    }

    @Override
    public void handle(String json) {
        webClient.setTitle(parse(json).optString("title"));
    }
}
