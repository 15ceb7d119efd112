/*
 * Exposes PlaylistView's playingIndex to PlaylistAdapter so that each row bind reads the current
 * value; getPlayingAudio always returns null.
 */
package com.elnoren.mobile.audioplayer;

class PlaylistDataSourceImpl implements PlaylistAdapter.PlaylistDataSource {
    final PlaylistView owner;

    PlaylistDataSourceImpl(PlaylistView owner) {
        this.owner = owner;
    }

    @Override
    public int getPlayingIndex() {
        return owner.playingIndex;
    }

    @Override
    public Audio getPlayingAudio() {
        return null;
    }
}
