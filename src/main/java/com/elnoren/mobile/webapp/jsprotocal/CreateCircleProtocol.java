package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the page that creates a circle, {url, title}, in a new page screen.
 */
public class CreateCircleProtocol extends OpenWebViewProtocol {

    public CreateCircleProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CREATE_CIRCLE");
    }
}
