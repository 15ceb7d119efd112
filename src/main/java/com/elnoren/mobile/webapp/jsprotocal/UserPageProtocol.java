package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a user's home page, {url, title}, in a new page screen.
 */
public class UserPageProtocol extends OpenWebViewProtocol {

    public UserPageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_USER_PAGE");
    }
}
