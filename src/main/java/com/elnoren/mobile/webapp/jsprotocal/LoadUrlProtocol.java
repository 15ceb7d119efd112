package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

/**
 * Loads {url} in this page; load(params) loads a viewer's own page.
 */
public class LoadUrlProtocol extends JsProtocolHandler {

    public LoadUrlProtocol(Activity activity, WebClient webClient, int useClientTool) {
        super(activity, webClient, "CLIENT_LOAD_URL");
    }

    /** Loads the viewer's own page address. */
    public void load(WebViewerParams params) {
        webClient.getWebView().loadUrl(params.getUrl());
    }

    @Override
    public void handle(String json) {
        webClient.getWebView().loadUrl(parse(json).optString("url"));
    }
}
