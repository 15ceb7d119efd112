package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a group topic, {url, title}, in a new page screen.
 */
public class TopicProtocol extends OpenWebViewProtocol {

    public TopicProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_TOPIC");
    }
}
