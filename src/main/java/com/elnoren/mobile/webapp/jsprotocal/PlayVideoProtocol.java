package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Plays the video at {url} in a video player app.
 */
public class PlayVideoProtocol extends OpenFileProtocol {

    public PlayVideoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PLAY_VIDEO");
    }

    /**
     * Lets a subclass share this handling under another name.
     */
    protected PlayVideoProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        reply(json("result", open(activity, parse(json).optString("url"), "video/*") ? 1 : 0));
    }
}
