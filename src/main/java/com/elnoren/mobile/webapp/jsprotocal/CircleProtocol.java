package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a circle, {url, title}, in a new page screen.
 */
public class CircleProtocol extends OpenWebViewProtocol {

    public CircleProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CIRCLE");
    }
}
