package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Plays the video at {url} in a video player app.
 */
public class VideoPlayerProtocol extends PlayVideoProtocol {

    public VideoPlayerProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_VIDEO_PLAYER");
    }
}
