/*
 * MediaPlayer error hook for the player service. When the service has an error listener, the
 * decision is delegated to its onInfo and that result is returned; otherwise the three known error
 * codes are logged and false is returned.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;
import android.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerService service;

    MediaErrorListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean markerReachedYet = false;

        if (service.errorListener != null) {
            markerReachedYet = service.errorListener.onInfo(what, extra);
        } else {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Log.d("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                    break;
            }
        }
        // Under the MediaPlayer contract false means unhandled, after which the player calls its
        // completion listener.
        return markerReachedYet;
    }
}
