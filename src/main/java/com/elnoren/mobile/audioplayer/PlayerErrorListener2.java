package com.elnoren.mobile.audioplayer;

import com.orhanobut.logger.Logger;

class PlayerErrorListener2 implements PlayerErrorListener {
    final AudioPlaybackManager manager;

    PlayerErrorListener2(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    /**
     * Every MediaPlayer error pauses playback through manager.pause(). The false result reaches
     * MediaPlayer through MediaErrorListener as "not handled".
     */
    @Override
    public boolean onInfo(int what, int extra) {
        Logger.d("onErrorWithMediaPlayer what : " + what + " extra : " + extra);

        manager.pause();
        return false;
    }

    @Override
    public void onError(Exception e) {
        Logger.d("onError");

        manager.pause();
    }
}
