/*
 * Writes the page's text to the system clipboard, or reads the clipboard back when no text key is
 * sent; only a read produces a reply.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Sets the clipboard to {text}; without text answers the clipboard's text as {text}.
 */
public class ClipboardProtocol extends JsProtocolHandler {

    public ClipboardProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLIPBOARD");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The presence of the key, not its value, decides between writing and reading.
        if (args.has("text")) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, args.optString("text")));
        } else {
            ClipData clip = clipboard.getPrimaryClip();
            // With no clip or an empty clip the answer is empty text; if the first item has no
            // text, String.valueOf turns the null into the word "null".
            CharSequence text = clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).getText();
            reply(json("text", String.valueOf(text)));
        }
    }
}
