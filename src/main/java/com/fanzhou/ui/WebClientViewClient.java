/*
 * Relays each page event of the web view to the owning WebClient's callback. On page start and
 * finish it first tells the WebClient itself, and on an error it marks the WebClient's load state
 * as failed before passing the error on. Only the callback's onOverridUrlLoading answer decides
 * whether a link load is taken over.
 */
package com.fanzhou.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes the web view's page events to the WebClient, which keeps its load state and tells its callback.
 */
class WebClientViewClient extends WebViewClient {
    private final WebClient client;

    WebClientViewClient(WebClient client) {
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True stops the web view from loading the address; the base callback returns false, so
        // the address loads.
        return client.getCallback().onOverridUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted();
        client.getCallback().onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished();
        client.getCallback().onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.getLoadState().setLoadError(true);
        client.getCallback().onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        client.getCallback().onReceivedSslError(view, handler, error);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        client.getCallback().onUpdateVisitedHistory(view, url, isReload);
    }
}
