/*
 * Applies the page's visible and title values to the fragment, each only when its key is present,
 * so one call can change one of them without resetting the other.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Shows or hides the title bar ({visible}) and sets its {title}.
 */
public class TitleBarProtocol extends JsProtocolHandler {

    private final WebAppViewerFragment fragment;

    public TitleBarProtocol(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity, webClient, "CLIENT_TITLE_BAR");
        this.fragment = fragment;
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        if (args.has("visible")) {
            // A visible value that is present but not a boolean reads as false and hides the bar.
            fragment.setClientToolVisible(args.optBoolean("visible"));
        }
        if (args.has("title")) {
            fragment.setTitle(args.optString("title"));
        }
    }
}
