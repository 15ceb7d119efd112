package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Shows {latitude, longitude} with {name} in a map app.
 */
public class MapProtocol extends JsProtocolHandler {

    public MapProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_MAP");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        String point = args.optDouble("latitude") + "," + args.optDouble("longitude");
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(args.optString("name")) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app on this device can show the location
        }
    }
}
