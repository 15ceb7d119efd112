package com.fanzhou.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * What a WebClient tells its owner about the page; every method does nothing unless overridden.
 */
public class WebViewCallback {

    /** True when the owner handled the address and the web view must not load it. */
    public boolean onOverridUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    /** The client moved in the history by steps (negative: back). */
    public void onGoBackOrForward(int steps) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
