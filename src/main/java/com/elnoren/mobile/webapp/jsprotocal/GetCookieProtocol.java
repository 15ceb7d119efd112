/*
 * Reads cookies from the WebView cookie store for a URL the page names, or for the page's own URL
 * by default, and answers them as one string.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;

import com.fanzhou.ui.WebClient;

/**
 * Answers the cookies of {url} (default: the page's; only on the page's host) as {cookie}.
 */
public class GetCookieProtocol extends JsProtocolHandler {

    public GetCookieProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_GET_COOKIE");
    }

    @Override
    public void handle(String json) {
        String pageUrl = webClient.getWebView().getUrl();
        String url = parse(json).optString("url", pageUrl);
        // A URL whose host differs from the page's host, ignoring case, is dropped and answers
        // empty text; when the page has no URL, every request is dropped.
        if (url != null && !sameHost(url, pageUrl)) {
            url = null;
        }
        String cookie = url == null ? null : CookieManager.getInstance().getCookie(url);
        reply(json("cookie", cookie == null ? "" : cookie));
    }

    private static boolean sameHost(String url, String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // A URL without a host never matches, so it also answers empty text.
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }
}
