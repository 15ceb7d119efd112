/*
 * Shows an alert with the page's title and message and up to two buttons from the list;
 * ChoiceListener turns the tap into an index, 0 for the first button and 1 for the second.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.AlertDialog;

import com.fanzhou.ui.WebClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows {title, message} with {buttons: [titles]}; the button tapped goes back as {index}.
 */
public class DialogProtocol extends JsProtocolHandler {

    public DialogProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DIALOG");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        JSONArray buttons = args.optJSONArray("buttons");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(args.optString("title", null)).setMessage(args.optString("message"));
        ChoiceListener listener = new ChoiceListener(this);
        if (buttons != null && buttons.length() > 0) {
            builder.setPositiveButton(buttons.optString(0), listener);
        }
        // Titles after the second are ignored; with an empty or missing list the dialog has no
        // buttons, and closing it sends no reply.
        if (buttons != null && buttons.length() > 1) {
            builder.setNegativeButton(buttons.optString(1), listener);
        }
        builder.show();
    }
}
