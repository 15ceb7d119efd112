/*
 * Answers the CLIENT_ACCOUNT call from a web page. The reply says whether the account manager
 * reports a login and, if it does, the user id.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.ui.WebClient;

/**
 * Answers whether a user is logged in, {loggedIn, uid}.
 */
public class AccountProtocol extends JsProtocolHandler {

    public AccountProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ACCOUNT");
    }

    @Override
    public void handle(String json) {
        AccountManager accountManager = AccountManager.getInstance(activity);
        // The uid is an empty string when no one is logged in. The incoming json argument is not
        // read.
        reply(json("loggedIn", accountManager.isLoggedIn(), "uid", accountManager.isLoggedIn() ? accountManager.getUserId() : ""));
    }
}
