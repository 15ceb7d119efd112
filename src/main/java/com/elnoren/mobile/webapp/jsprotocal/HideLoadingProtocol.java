package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Takes away the waiting dialog of CLIENT_SHOW_LOADING.
 */
public class HideLoadingProtocol extends JsProtocolHandler {

    public HideLoadingProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_HIDE_LOADING");
    }

    @Override
    public void handle(String json) {
        ShowLoadingProtocol.hide(activity);
    }
}
