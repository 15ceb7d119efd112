package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a live broadcast, {url, title}, in a new page screen.
 */
public class LiveProtocol extends OpenWebViewProtocol {

    public LiveProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LIVE");
    }
}
