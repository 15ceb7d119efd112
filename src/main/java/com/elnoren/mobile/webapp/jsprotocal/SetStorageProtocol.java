package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Keeps {key: value} for the pages.
 */
public class SetStorageProtocol extends JsProtocolHandler {

    public SetStorageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SET_STORAGE");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(args.optString("key"), args.optString("value")).apply();
    }

    /** The preferences where the pages keep their values. */
    static final String PREFS = "web_storage";
}
