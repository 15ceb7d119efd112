package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

/** 播放位置更改回调 */ //Invoked indicating the completion of a seek operation.
class MediaSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final AudioPlayerService service;

    MediaSeekListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (service.playbackListener != null) {
            service.playbackListener.onSeekProgress(mp.getCurrentPosition(), mp.getDuration());
        }
        // seekTo cancelled the progress ticks; they start again while the audio plays.
        if (mp.isPlaying()) {
            service.updatePosition(0);
        }
    }
}
