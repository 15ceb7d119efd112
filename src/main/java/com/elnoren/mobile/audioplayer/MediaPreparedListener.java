package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

/** 初始化完成回调 */ //When MediaPlayer is ready for playback
class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerService service;

    MediaPreparedListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A positive start position (a saved resume point) is sought before playback starts.
        if (service.currentPosition > 0) {
            service.seekTo(service.currentPosition);
        }
        service.play();
    }
}
