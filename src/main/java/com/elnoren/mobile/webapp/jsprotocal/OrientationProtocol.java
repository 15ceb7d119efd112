/*
 * Sets the activity's requested orientation from the page's {orientation} value.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fanzhou.ui.WebClient;

/**
 * Turns the screen to {orientation}: landscape, portrait, or auto.
 */
public class OrientationProtocol extends JsProtocolHandler {

    public OrientationProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ORIENTATION");
    }

    @Override
    public void handle(String json) {
        // A missing key gives "" and so falls to the last branch.
        String orientation = parse(json).optString("orientation");
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Any other value, such as "auto", "" or a misspelling, hands rotation back to the
            // user's setting through SCREEN_ORIENTATION_USER.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }
}
