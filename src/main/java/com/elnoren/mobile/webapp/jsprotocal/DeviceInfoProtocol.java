/*
 * Answers build facts: the model and manufacturer names, the release string prefixed with "android
 * ", and the API level as a number.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.os.Build;

import com.fanzhou.ui.WebClient;

/**
 * Answers the device as {model, manufacturer, system, sdk}.
 */
public class DeviceInfoProtocol extends JsProtocolHandler {

    public DeviceInfoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DEVICE_INFO");
    }

    @Override
    public void handle(String json) {
        reply(json("model", Build.MODEL, "manufacturer", Build.MANUFACTURER, "system", "android " + Build.VERSION.RELEASE, "sdk", Build.VERSION.SDK_INT));
    }
}
