/*
 * Removes the listed keys from the shared preferences file named by SetStorageProtocol.PREFS and
 * reports how many were present.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fanzhou.ui.WebClient;
import org.json.JSONArray;

/**
 * Deletes the kept values of the selected {keys: [..]}; answers {result, count}.
 */
public class DeleteSelectedProtocol extends JsProtocolHandler {

    public DeleteSelectedProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DELETE_SELECTED");
    }

    @Override
    public void handle(String json) {
        JSONArray keys = parse(json).optJSONArray("keys");
        SharedPreferences prefs = activity.getSharedPreferences(SetStorageProtocol.PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        // contains reads the stored values, not the pending editor, so a present key listed twice
        // is counted twice: ["a","a"] gives count 2. A missing keys array skips the loop, so count
        // is 0.
        for (int i = 0; keys != null && i < keys.length(); i++) {
            if (prefs.contains(keys.optString(i))) {
                editor.remove(keys.optString(i));
                count++;
            }
        }
        // apply writes in the background, so the reply does not wait for the write to disk.
        editor.apply();
        reply(json("result", 1, "count", count));
    }
}
