package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

/**
 * Searches the web for {keyword} with a search app.
 */
public class SearchProtocol extends JsProtocolHandler {

    public SearchProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SEARCH");
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, parse(json).optString("keyword"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on this device can search the web
        }
    }
}
