package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Lets the user pick a friend from the phone contacts; it goes back as {result, name, phone}.
 */
public class FriendPickerProtocol extends ContactPickerProtocol {

    public FriendPickerProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FRIEND_PICKER");
    }
}
