package com.elnoren.mobile.audioplayer;

class PlayerControlCallback implements PlaylistCallback {
    final AudioPlaybackManager manager;

    PlayerControlCallback(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    /**
     * Play button toggle. While playing, manager.pause() pauses. While paused, it resumes the
     * service or restarts the current item. After a reset, it replays activeIndex, clamped to 0.
     */
    @Override
    public void onPlaylistShown() {
        if (manager.playState == AudioPlaybackManager.STATE_PLAYING) {
            manager.pause();
        } else if (manager.playState == AudioPlaybackManager.STATE_PAUSED) {
            if (manager.service.isPaused()) {
                manager.resume();
            } else {
                manager.playAt(manager.activeIndex);
            }
        } else if (manager.playState == AudioPlaybackManager.STATE_RESET) {
            manager.playAt(manager.activeIndex);
        }
    }

    @Override
    public void onItemSelected(int index) {
        manager.playAt(index);
    }


    /**
     * Wired to the previous button.
     */
    @Override
    public void onPlaylistHidden() {
        manager.playPrevious();
    }

    /**
     * Receives the seek bar position and passes it to seekTo as a playback position.
     */
    @Override
    public void onItemRemoved(int index) {
        manager.seekTo(index);
    }

    /**
     * Wired to the next button.
     */
    @Override
    public void onPlaylistClosed() {
        manager.playNext();
    }


}
