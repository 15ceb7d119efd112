/*
 * Callbacks through which AudioPlayerService reports reset, play, pause, release, progress and
 * completion.
 */
package com.elnoren.mobile.audioplayer;

public interface PlaybackStateListener {

    void onReset();

    void onPlay();

    void onPause();

    void onRelease();

    void onProgressUpdate(boolean seeking, int progress, int duration);

    void onSeekProgress(int progress, int timeSeek);

    void onCompletion();

}
