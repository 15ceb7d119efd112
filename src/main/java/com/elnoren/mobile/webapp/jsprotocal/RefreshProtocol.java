/*
 * Lets the page switch pull to refresh on or off and ask for a reload each time it shows again.
 * handle writes the pull setting both to the shared params and to the srlWeb view, and keeps the
 * onResume choice in refreshOnResume. The owner must call onResume whenever the page comes back
 * for that choice to take effect.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Pull to refresh on or off ({pull}); {onResume: true} asks for a refresh event each time the page shows again.
 */
public class RefreshProtocol extends JsProtocolHandler {

    private final View rootView;
    private final WebViewerParams params;
    private final WebAppViewerFragment fragment;
    /**
     * False until a page sets it, then kept as last set for the life of this handler.
     */
    private boolean refreshOnResume;

    public RefreshProtocol(Activity activity, WebClient webClient, View rootView, WebViewerParams params, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_REFRESH");
        this.rootView = rootView;
        this.params = params;
        this.fragment = fragment;
    }

    /** The page shows again. */
    public void onResume() {
        if (refreshOnResume) {
            fragment.refreshWebPage();
        }
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        // Each key applies only when it is present, so a call with just one key leaves the other
        // setting as it was.
        if (args.has("pull")) {
            boolean pull = args.optBoolean("pull");
            params.setCanPull(pull);
            rootView.findViewById(R.id.srlWeb).setEnabled(pull);
        }
        if (args.has("onResume")) {
            refreshOnResume = args.optBoolean("onResume");
        }
    }
}
