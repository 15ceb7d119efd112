package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the sign-in (check-in) page, {url, title}, in a new page screen.
 */
public class SignInProtocol extends OpenWebViewProtocol {

    public SignInProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SIGN_IN");
    }
}
