package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.media.MediaPlayer;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Plays the sound at {url}; {action} pause, resume or stop acts on what plays.
 */
public class PlayAudioProtocol extends JsProtocolHandler {

    public PlayAudioProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PLAY_AUDIO");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        String action = args.optString("action", "play");
        if ("play".equals(action)) {
            release();
            player = new MediaPlayer();
            try {
                player.setDataSource(args.optString("url"));
                player.setOnPreparedListener(new AudioPreparedListener());
                player.prepareAsync();
            } catch (Exception e) {
                release();
                reply(json("result", 0));
            }
        } else if (player != null && "pause".equals(action)) {
            player.pause();
        } else if (player != null && "resume".equals(action)) {
            player.start();
        } else if ("stop".equals(action)) {
            release();
        }
    }

    private MediaPlayer player;

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void destroy() {
        release();
    }
}
