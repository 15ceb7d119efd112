/*
 * Stores the page's enable flag in the viewer params and applies it to the fragment right away, so
 * the mode changes now and the setting is kept in params.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

/**
 * Turns full screen on scroll on or off ({enable} 1 or 0).
 */
public class FullScreenProtocol extends JsProtocolHandler {

    private final WebViewerParams params;
    private final WebAppViewerFragment fragment;

    public FullScreenProtocol(Activity activity, WebClient webClient, WebViewerParams params, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_FULL_SCREEN");
        this.params = params;
        this.fragment = fragment;
    }

    @Override
    public void handle(String json) {
        // optInt gives 0 when enable is missing or is not a number, so a call without it turns the
        // mode off.
        int enable = parse(json).optInt("enable");
        params.setFullScreenEnable(enable);
        fragment.setFullScreenMode(enable);
    }
}
