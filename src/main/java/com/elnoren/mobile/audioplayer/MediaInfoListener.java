/*
 * Logs the buffering start and end that a MediaPlayer reports, and ignores every other info code.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;
import android.util.Log;

/** Buffering start and end of a streamed audio. */
class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final AudioPlayerService service;

    MediaInfoListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d("MediaPlayer Info", "BUFFERING START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d("MediaPlayer Info", "BUFFERING END");
                break;
        }
        // Returning false for every code reports the event to MediaPlayer as not handled.
        return false;
    }
}
