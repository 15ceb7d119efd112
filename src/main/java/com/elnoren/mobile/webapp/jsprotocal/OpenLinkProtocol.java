/*
 * Hands {url} to whichever app views it, through an ACTION_VIEW intent; nothing is replied to the
 * page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

/**
 * Opens {url} in the browser.
 */
public class OpenLinkProtocol extends JsProtocolHandler {

    public OpenLinkProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_OPEN_LINK");
    }

    @Override
    public void handle(String json) {
        try {
            // A missing url becomes an empty Uri; when no app accepts the intent the call is
            // dropped quietly instead of crashing the screen.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parse(json).optString("url"))));
        } catch (ActivityNotFoundException e) {
            // no app can open this link
        }
    }
}
