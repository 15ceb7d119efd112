package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens an order, {url, title}, in a new page screen.
 */
public class OrderProtocol extends OpenWebViewProtocol {

    public OrderProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ORDER");
    }
}
