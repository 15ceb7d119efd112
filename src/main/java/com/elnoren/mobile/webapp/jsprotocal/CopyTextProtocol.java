/*
 * Puts the page's text on the clipboard as plain text with no label, then shows a short toast with
 * the platform's copy string; the page gets no reply.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.fanzhou.ui.WebClient;

/**
 * Copies {text} to the clipboard and says so.
 */
public class CopyTextProtocol extends JsProtocolHandler {

    public CopyTextProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_COPY_TEXT");
    }

    @Override
    public void handle(String json) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, parse(json).optString("text")));
        Toast.makeText(activity, android.R.string.copy, Toast.LENGTH_SHORT).show();
    }
}
