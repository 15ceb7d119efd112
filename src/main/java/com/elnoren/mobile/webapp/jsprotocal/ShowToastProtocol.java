/*
 * Shows the page's message as a short toast on the activity. A missing message shows an empty
 * toast, and nothing is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.widget.Toast;

import com.fanzhou.ui.WebClient;

/**
 * Shows {message} as a toast.
 */
public class ShowToastProtocol extends JsProtocolHandler {

    public ShowToastProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SHOW_TOAST");
    }

    @Override
    public void handle(String json) {
        Toast.makeText(activity, parse(json).optString("message"), Toast.LENGTH_SHORT).show();
    }
}
