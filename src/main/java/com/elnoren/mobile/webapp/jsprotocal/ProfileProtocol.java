package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a user's profile, {url, title}, in a new page screen.
 */
public class ProfileProtocol extends OpenWebViewProtocol {

    public ProfileProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PROFILE");
    }
}
