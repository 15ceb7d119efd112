package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Opens a text message to {phone} with {content}.
 */
public class SendSmsProtocol extends JsProtocolHandler {

    public SendSmsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SEND_SMS");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + args.optString("phone")));
        intent.putExtra("sms_body", args.optString("content"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on this device can send a message
        }
    }
}
