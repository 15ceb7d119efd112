/*
 * Starts another screen for a result and turns its answer into {result, path} for the page. handle
 * builds a get-content intent for images. pick starts that intent under REQUEST_PICK and sets
 * waiting; onActivityResult clears waiting and replies. Subclasses reuse pick with their own
 * intents and may override pickedUri or onActivityResult to read other answers.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

/**
 * Lets the user choose an image; its address goes back as {result, path}.
 */
public class ChooseImageProtocol extends JsProtocolHandler {

    public ChooseImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CHOOSE_IMAGE");
    }

    /**
     * Lets subclasses share this flow under their own protocol name.
     */
    protected ChooseImageProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        pick(intent);
    }

    static final int REQUEST_PICK = 0x3e01;
    /** A screen this handler started has not answered yet. */
    protected boolean waiting;

    protected void pick(Intent intent) {
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
            // waiting is set only after the start succeeds; if no app can handle the intent, the
            // page gets result 0 at once.
            waiting = true;
        } catch (ActivityNotFoundException e) {
            reply(json("result", 0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or results that arrive when nothing is pending, are
        // ignored, so one pick produces at most one reply.
        if (requestCode != REQUEST_PICK || !waiting) {
            return;
        }
        waiting = false;
        Uri uri = resultCode == Activity.RESULT_OK ? pickedUri(data) : null;
        reply(uri == null ? json("result", 0) : json("result", 1, "path", uri.toString()));
    }

    /** What the other screen gave: its data address. */
    protected Uri pickedUri(Intent data) {
        return data == null ? null : data.getData();
    }
}
