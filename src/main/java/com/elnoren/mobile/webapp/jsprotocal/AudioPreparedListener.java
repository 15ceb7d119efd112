/*
 * Starts a media player's playback once the player reports that it is prepared.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }
}
