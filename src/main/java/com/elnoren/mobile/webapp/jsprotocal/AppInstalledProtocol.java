/*
 * Asks the package manager whether the package name sent by the page is installed and answers with
 * a boolean.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fanzhou.ui.WebClient;

/**
 * Answers whether the app {package} is installed, {installed}.
 */
public class AppInstalledProtocol extends JsProtocolHandler {

    public AppInstalledProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_APP_INSTALLED");
    }

    @Override
    public void handle(String json) {
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when no package has that name, so only
            // reaching the next line proves the package is installed.
            activity.getPackageManager().getPackageInfo(parse(json).optString("package"), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        reply(json("installed", installed));
    }
}
