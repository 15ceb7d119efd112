package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.ui.WebClient;

/**
 * Answers the logged-in user as {uid, puid} (empty when nobody is logged in).
 */
public class UserInfoProtocol extends JsProtocolHandler {

    public UserInfoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_USER_INFO");
    }

    @Override
    public void handle(String json) {
        UserInfo user = AccountManager.getInstance(activity).getCurrentUser();
        reply(user == null ? json() : json("uid", user.getId(), "puid", user.getPuid()));
    }
}
