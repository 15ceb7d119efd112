package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Posts a reply {params} to {url}; the answer goes back as {result, data}.
 */
public class ReplyTopicProtocol extends LoadEnvelopeProtocol {

    public ReplyTopicProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_REPLY_TOPIC");
    }
}
