/*
 * Hands the page's url and cookie string to the WebView CookieManager, so later requests to that
 * url carry the cookie. Nothing is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.webkit.CookieManager;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Sets the {cookie} of {url}.
 */
public class SetCookieProtocol extends JsProtocolHandler {

    public SetCookieProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SET_COOKIE");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        // Missing keys pass empty strings.
        CookieManager.getInstance().setCookie(args.optString("url"), args.optString("cookie"));
    }
}
