/*
 * Routes playback events to the player's saved-position store, but only when the event's session
 * id is the player's current, started session.
 */
package com.elnoren.mobile.subject.audioplayer;

import com.elnoren.mobile.audioplayer.PlaybackProgressListener;

class SubjectPlaybackListener implements PlaybackProgressListener {

    final SubjectAudioPlayer player;

    SubjectPlaybackListener(SubjectAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onBuffering(long sessionId, int index) {
        if (player.playSessionId != -1 && sessionId == player.playSessionId) {
            // Buffering clears the saved position, since savePlayPosition removes the key for 0.
            player.savePlayPosition(index, 0);
        }
    }

    @Override
    public void onProgress(long sessionId, int index, int progress) {
        if (player.playSessionId != -1 && sessionId == player.playSessionId) {
            player.savePlayPosition(index, progress);
        }
    }

    @Override
    public int onSeekCheck(long sessionId, int index) {
        // Events from other sessions get 0 here, not -1.
        return player.playSessionId != -1 && sessionId == player.playSessionId ?
                player.getSavedPosition(index) : 0;
    }
}
