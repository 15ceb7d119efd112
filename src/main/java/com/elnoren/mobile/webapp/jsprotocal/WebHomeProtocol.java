/*
 * Shows or hides the fragment's web home button from the page's visible value. A missing or
 * non-boolean value hides the button, because optBoolean reads it as false.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

/**
 * Shows or hides the title bar's web home button ({visible}).
 */
public class WebHomeProtocol extends JsProtocolHandler {

    private final WebAppViewerFragment fragment;

    public WebHomeProtocol(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity, webClient, "CLIENT_WEB_HOME");
        this.fragment = fragment;
    }

    @Override
    public void handle(String json) {
        fragment.setWebHomeButtonVisible(parse(json).optBoolean("visible"));
    }
}
