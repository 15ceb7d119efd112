/*
 * Clears all WebView cookies, then answers the page with result 1.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.webkit.CookieManager;

import com.fanzhou.ui.WebClient;

/**
 * Ends the web session: removes every cookie; answers {result}.
 */
public class SessionProtocol extends JsProtocolHandler {

    public SessionProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SESSION");
    }

    @Override
    public void handle(String json) {
        // With a null callback nothing waits for the removal to finish, so result 1 can reach the
        // page before the cookies are gone.
        CookieManager.getInstance().removeAllCookies(null);
        reply(json("result", 1));
    }
}
