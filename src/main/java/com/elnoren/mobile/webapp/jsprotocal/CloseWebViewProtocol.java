package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.main.ui.MainTabActivity;
import com.fanzhou.ui.WebClient;

/**
 * Closes the page: the back key inside the tab screen, else the screen ends.
 */
public class CloseWebViewProtocol extends JsProtocolHandler {

    public CloseWebViewProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLOSE_WEB_VIEW");
    }

    @Override
    public void handle(String json) {
        if (activity instanceof MainTabActivity) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
