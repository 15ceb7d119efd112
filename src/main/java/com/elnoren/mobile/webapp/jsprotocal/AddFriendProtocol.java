package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the page that adds a friend, {url, title}, in a new page screen.
 */
public class AddFriendProtocol extends OpenWebViewProtocol {

    public AddFriendProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ADD_FRIEND");
    }
}
