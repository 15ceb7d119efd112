package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fanzhou.ui.WebClient;

/**
 * Answers the network as {available, type} (type: wifi, mobile, ...).
 */
public class NetworkStateProtocol extends JsProtocolHandler {

    public NetworkStateProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NETWORK_STATE");
    }

    @Override
    public void handle(String json) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        reply(json("available", available, "type", available ? info.getTypeName().toLowerCase() : "none"));
    }
}
