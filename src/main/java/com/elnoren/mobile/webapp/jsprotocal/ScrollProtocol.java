/*
 * Moves the page's web view to the vertical offset y when y is given. Otherwise it passes 0, 0 to
 * the fragment's notifyWebClient.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Scrolls the page to {y}; none: back to the top.
 */
public class ScrollProtocol extends JsProtocolHandler {

    private final WebAppViewerFragment fragment;

    public ScrollProtocol(Activity activity, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_SCROLL");
        this.fragment = fragment;
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        if (args.has("y")) {
            // The horizontal offset is always 0. A y that is present but not a number reads as 0.
            fragment.getWebClient().getWebView().scrollTo(0, args.optInt("y"));
        } else {
            fragment.notifyWebClient(0, 0);
        }
    }
}
