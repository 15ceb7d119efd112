package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the feedback page, {url, title}, in a new page screen.
 */
public class FeedbackProtocol extends OpenWebViewProtocol {

    public FeedbackProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FEEDBACK");
    }
}
