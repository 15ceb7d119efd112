package com.fanzhou.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps the page title in the WebClient and tells its callback.
 */
class WebClientChromeClient extends WebChromeClient {
    private final WebClient client;

    WebClientChromeClient(WebClient client) {
        this.client = client;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        client.title = title;
        client.getCallback().onReceivedTitle(view, title);
    }
}
