/*
 * Forwards a param and value pair from the page to the fragment's listener as two strings. Missing
 * keys become empty strings, nothing happens when no listener is set, and the page gets no reply.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Hands {param, value} to the listener of the screen that holds the page.
 */
public class FragmentCallbackProtocol extends JsProtocolHandler {

    private final WebAppViewerFragment fragment;

    public FragmentCallbackProtocol(Activity activity, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_FRAGMENT_CALLBACK");
        this.fragment = fragment;
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        // The listener is fetched twice, once for the check and once for the call.
        if (fragment.getFragmentListener() != null) {
            fragment.getFragmentListener().fragmentCallBack(args.optString("param"), args.optString("value"));
        }
    }
}
