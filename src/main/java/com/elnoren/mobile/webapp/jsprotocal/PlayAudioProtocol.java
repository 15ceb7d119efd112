package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.media.MediaPlayer;

import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioPlayer;
import com.fanzhou.ui.WebClient;
import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * Plays the sound at {url}; {action} pause, resume or stop acts on what plays. A subject's playlist ({list}) goes to
 * the floating audio player.
 */
public class PlayAudioProtocol extends JsProtocolHandler {

    public PlayAudioProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PLAY_AUDIO");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        if (args.has("list")) {
            // A subject's audio playlist (title, sourceType, activeIndex, list): the floating audio player plays it.
            SubjectAudioPlayer.getInstance().startPlayback(activity, new Gson().fromJson(json, AudioList.class));
            return;
        }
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
