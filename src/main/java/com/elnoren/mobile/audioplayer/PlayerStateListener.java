/*
 * Translates playback events from the service into manager state and UI. Reset, play, pause and
 * release set playState and call refreshUi; pause and release also report the current position to
 * the progress recorder. Progress ticks update the panel and feed the recorder, and completion
 * either advances to the next item or pauses on the last one.
 */
package com.elnoren.mobile.audioplayer;

import com.orhanobut.logger.Logger;

class PlayerStateListener implements PlaybackStateListener {
    final AudioPlaybackManager manager;

    PlayerStateListener(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReset() {
        Logger.d("onReset activeIndex : " + manager.activeIndex);

        manager.playState = AudioPlaybackManager.STATE_RESET;
        manager.refreshUi();
    }

    @Override
    public void onPlay() {
        Logger.d("onStart activeIndex : " + manager.activeIndex);

        manager.playState = AudioPlaybackManager.STATE_PLAYING;
        manager.refreshUi();
    }

    @Override
    public void onPause() {
        Logger.d("onPause activeIndex : " + manager.activeIndex);

        manager.playState = AudioPlaybackManager.STATE_PAUSED;
        manager.refreshUi();
        if (manager.playRecorder != null) {
            manager.playRecorder.onProgress(manager.playlistId, manager.activeIndex, manager.service.getCurrentPosition());
        }
    }

    @Override
    public void onRelease() {
        Logger.d("onStop activeIndex : " + manager.activeIndex);

        // Release and reset both map to STATE_RESET, which clears the title and the playlist
        // highlight.
        manager.playState = AudioPlaybackManager.STATE_RESET;
        manager.refreshUi();

        if (manager.playRecorder != null) {
            manager.playRecorder.onProgress(manager.playlistId, manager.activeIndex, manager.service.getCurrentPosition());
        }
    }

    @Override
    public void onSeekProgress(int position, int duration) {
        manager.playerView.setSeekProgress(position, duration);
    }

    //播放过程中进度更新
    @Override
    public void onProgressUpdate(boolean play, int position, int duration) {
        manager.playerView.updateProgress(position, duration);

        // retryCount only changes while a recorder is set.
        if (manager.playRecorder != null) {
            if (play) {
                manager.playRecorder.onProgress(manager.playlistId, manager.activeIndex, position);
                manager.retryCount = 0;
            } else {
                // Five non-playing ticks in a row report on the fifth and on every later one until
                // a playing tick resets the count to 0.
                ++manager.retryCount;
                //连续5次及以上未播放时，上报当前播放进度
                if (manager.retryCount >= 5) {
                    manager.playRecorder.onProgress(manager.playlistId, manager.activeIndex, manager.service.getCurrentPosition());
                }
            }
        }
    }

    @Override
    public void onCompletion() {
        if (manager.playRecorder != null) {
            // The recorder is told onBuffering before the next item starts.
            manager.playRecorder.onBuffering(manager.playlistId, manager.activeIndex);
        }

        if (manager.playState == AudioPlaybackManager.STATE_PLAYING) {
            // With 3 items, finishing index 2 pauses and finishing index 1 calls playNext, which
            // plays index 2. Completion outside the playing state changes nothing.
            if (manager.activeIndex >= manager.playlist.size() - 1) {// 判断为最后一个
                manager.pause();
            } else {
                manager.playNext();
            }

        }
    }
}
