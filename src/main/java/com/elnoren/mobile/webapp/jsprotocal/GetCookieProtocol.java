package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.webkit.CookieManager;

import com.fanzhou.ui.WebClient;

/**
 * Answers the cookies of {url} (default: the page's) as {cookie}.
 */
public class GetCookieProtocol extends JsProtocolHandler {

    public GetCookieProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_GET_COOKIE");
    }

    @Override
    public void handle(String json) {
        String url = parse(json).optString("url", webClient.getWebView().getUrl());
        String cookie = url == null ? null : CookieManager.getInstance().getCookie(url);
        reply(json("cookie", cookie == null ? "" : cookie));
    }
}
