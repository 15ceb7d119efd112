/*
 * Dispatches clicks on the player panel buttons to the panel's two callback sets. With the
 * callbacks wired in AudioPlaybackManager.initControllers, previous, play and next go to
 * PlayerControlCallback (play previous, toggle play/pause, play next), while close, zoom and
 * playlist go to PlaylistControlCallback (release, collapse to the floating switch, show the
 * playlist).
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.R;

class PlayerClickListener implements View.OnClickListener {
    final PlayerView playerView;

    PlayerClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick() flags are ignored entirely.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.ib_previous) {
            if (playerView.playCallbacks != null) {
                playerView.playCallbacks.onPlaylistHidden();
            }
        } else if (id == R.id.ib_play) {
            if (playerView.playCallbacks != null) {
                playerView.playCallbacks.onPlaylistShown();
            }
        } else if (id == R.id.ib_next) {
            if (playerView.playCallbacks != null) {
                playerView.playCallbacks.onPlaylistClosed();
            }
        } else if (id == R.id.ib_close) {
            if (playerView.operationCallbacks != null) {
                playerView.operationCallbacks.onStop();
            }
        } else if (id == R.id.ib_zoom) {
            if (playerView.operationCallbacks != null) {
                playerView.operationCallbacks.onPause();
            }
        } else if (id == R.id.ib_playlist) {
            if (playerView.operationCallbacks != null) {
                playerView.operationCallbacks.onPlay();
            }
        }
    }
}
