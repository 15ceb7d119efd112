/*
 * Connects the player panel's seek bar to seeking. While the thumb moves, the panel shows the new
 * progress and flags a user seek; on release the final progress goes to
 * playCallbacks.onItemRemoved, which PlayerControlCallback turns into manager.seekTo, and the flag
 * clears.
 */
package com.elnoren.mobile.audioplayer;

import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerView playerView;

    PlayerSeekBarListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.playerView.isUserSeeking = true;
        }
        // Runs for both user and programmatic changes.
        this.playerView.showProgress(progress, playerView.seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playerView.playCallbacks != null) {
            playerView.playCallbacks.onItemRemoved(seekBar.getProgress());
        }
        playerView.isUserSeeking = false;
    }
}
