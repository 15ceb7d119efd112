/*
 * Starts WebAppViewerActivity with a WebViewerParams built from the page's {url, title,
 * useClientTool}; subclasses reuse this handling under their own names through the protected
 * constructor.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Opens {url, title} in a new page screen with a title bar.
 */
public class OpenWebViewProtocol extends JsProtocolHandler {

    public OpenWebViewProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_OPEN_WEB_VIEW");
    }

    protected OpenWebViewProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(args.optString("url"));
        // The null default leaves the title unset when the page sends none, rather than setting an
        // empty string.
        params.setTitle(args.optString("title", null));
        params.setUseClientTool(args.optInt("useClientTool", 1));
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        // WebAppViewerActivity reads the params back from this same "webViewerParams" key in
        // onCreate; renaming one side breaks the other.
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }
}
