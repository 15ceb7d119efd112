/*
 * Opens the app's own mail editor screen and passes the page's to value as the emailAddress extra.
 * A missing to passes an empty string, and nothing is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.email.activity.EditEmailActivity;
import com.fanzhou.ui.WebClient;

/**
 * Opens the app's mail editor with the address {to}.
 */
public class SendMailProtocol extends JsProtocolHandler {

    public SendMailProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SEND_MAIL");
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent(activity, EditEmailActivity.class);
        intent.putExtra("emailAddress", parse(json).optString("to"));
        activity.startActivity(intent);
    }
}
