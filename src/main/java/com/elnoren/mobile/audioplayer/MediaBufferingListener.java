package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;
import android.util.Log;

/** 缓冲更新回调 */ //Buffering status of a media resource being streamed over the network.
class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayerService service;

    MediaBufferingListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("MediaPlayer Buffering", percent + "%");
    }
}
