package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Answers the value kept for {key} as {key, value} (value null when none).
 */
public class GetStorageProtocol extends JsProtocolHandler {

    public GetStorageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_GET_STORAGE");
    }

    @Override
    public void handle(String json) {
        String key = parse(json).optString("key");
        String value = activity.getSharedPreferences(SetStorageProtocol.PREFS, Context.MODE_PRIVATE).getString(key, null);
        reply(json("key", key, "value", value == null ? JSONObject.NULL : value));
    }
}
