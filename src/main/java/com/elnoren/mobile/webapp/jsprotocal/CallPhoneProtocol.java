/*
 * Opens the dialler with the page's number filled in; ACTION_DIAL only shows the number and does
 * not place the call.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

/**
 * Opens the dialler with {phone}.
 */
public class CallPhoneProtocol extends JsProtocolHandler {

    public CallPhoneProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CALL_PHONE");
    }

    @Override
    public void handle(String json) {
        try {
            // The number is appended to "tel:" unchanged; if no app handles the intent, the
            // request is dropped and the page gets no reply.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parse(json).optString("phone"))));
        } catch (ActivityNotFoundException e) {
            // no app on this device can dial
        }
    }
}
