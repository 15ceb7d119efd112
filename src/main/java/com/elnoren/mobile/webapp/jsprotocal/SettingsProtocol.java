/*
 * Opens the system details screen for this app, addressed with the package: scheme and the app's
 * package name. The page's arguments are not read, and nothing is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fanzhou.ui.WebClient;

/**
 * Opens the system settings of this app.
 */
public class SettingsProtocol extends JsProtocolHandler {

    public SettingsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SETTINGS");
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
