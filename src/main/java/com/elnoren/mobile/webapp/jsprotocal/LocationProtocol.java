package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fanzhou.ui.WebClient;

/**
 * Answers the last known place as {result, latitude, longitude}.
 */
public class LocationProtocol extends JsProtocolHandler {

    public LocationProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LOCATION");
    }

    @Override
    public void handle(String json) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        reply(best == null ? json("result", 0) : json("result", 1, "latitude", best.getLatitude(), "longitude", best.getLongitude()));
    }
}
