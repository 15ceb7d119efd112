/*
 * Turns the page's list of titles into a native list dialog; ChoiceListener sends the tapped
 * item's position back as {index}, counting from 0.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.AlertDialog;

import com.fanzhou.ui.WebClient;
import org.json.JSONArray;

/**
 * Lets the user pick one of {items: [titles]}; the pick goes back as {index}.
 */
public class ActionSheetProtocol extends JsProtocolHandler {

    public ActionSheetProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ACTION_SHEET");
    }

    @Override
    public void handle(String json) {
        JSONArray items = parse(json).optJSONArray("items");
        // A missing or non-array items value gives a zero-length array, so the loop is skipped and
        // the dialog shows no items.
        String[] titles = new String[items == null ? 0 : items.length()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.optString(i);
        }
        new AlertDialog.Builder(activity).setItems(titles, new ChoiceListener(this)).show();
    }
}
