package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a subscription, {url, title}, in a new page screen.
 */
public class SubscriptionProtocol extends OpenWebViewProtocol {

    public SubscriptionProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SUBSCRIPTION");
    }
}
