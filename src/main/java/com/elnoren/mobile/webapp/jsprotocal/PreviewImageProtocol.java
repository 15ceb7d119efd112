/*
 * Picks one address from the page's urls list and passes it to the inherited show, which opens the
 * full-screen viewer. A missing or empty list does nothing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows image {index} of {urls} full screen.
 */
public class PreviewImageProtocol extends ShowImageProtocol {

    public PreviewImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PREVIEW_IMAGE");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        JSONArray urls = args.optJSONArray("urls");
        if (urls != null && urls.length() > 0) {
            // Keeps the index inside the list. With 3 urls, index 5 gives min(5, 2) = 2 and index
            // -1 gives 0, and a missing index reads as 0.
            show(urls.optString(Math.max(0, Math.min(args.optInt("index"), urls.length() - 1))));
        }
    }
}
