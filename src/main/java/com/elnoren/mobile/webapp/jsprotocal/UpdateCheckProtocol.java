/*
 * Reads this app's own PackageInfo and answers with versionName and versionCode. Comparing these
 * with the newest version is left to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fanzhou.ui.WebClient;

/**
 * Answers the app's version as {versionName, versionCode}, for the page to compare with the newest.
 */
public class UpdateCheckProtocol extends JsProtocolHandler {

    public UpdateCheckProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_UPDATE_CHECK");
    }

    @Override
    public void handle(String json) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            reply(json("versionName", info.versionName, "versionCode", info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package lookup fails. The page then gets result 0 instead of
            // version fields.
            reply(json("result", 0));
        }
    }
}
