/*
 * Per-id callbacks for playback progress, seek checks and buffering percentage.
 */
package com.elnoren.mobile.audioplayer;

public interface PlaybackProgressListener {

    void onProgress(long id, int progress, int duration);

    int onSeekCheck(long id, int progress);

    void onBuffering(long id, int percent);
}
