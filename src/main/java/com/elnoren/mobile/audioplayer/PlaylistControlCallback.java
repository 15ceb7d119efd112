/*
 * Handles the player panel's view actions: onPlay opens the playlist, onPause collapses the panel
 * into the floating switch, and onStop tears playback down through release when bound.
 */
package com.elnoren.mobile.audioplayer;

class PlaylistControlCallback implements TransportCallback {
    final AudioPlaybackManager manager;

    PlaylistControlCallback(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPlay() {
        if (manager.playlistView != null) {
            manager.playlistView.showPlaylist();
        }
    }

    @Override
    public void onPause() {
        manager.playerView.hide();
        if (manager.floatSwitch != null) {
            manager.floatSwitch.show();
        }
    }

    @Override
    public void onStop() {
        if (manager.isBound) {
            // Uses the service's application context, since release needs one to unbind.
            manager.release(manager.service.getApplicationContext());
        }
    }
}
