package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Posts a topic {params} (title, content, ...) to {url}; the answer goes back as {result, data}.
 */
public class PostTopicProtocol extends LoadEnvelopeProtocol {

    public PostTopicProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_POST_TOPIC");
    }
}
