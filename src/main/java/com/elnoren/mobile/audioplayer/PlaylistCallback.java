/*
 * Events that PlaylistView owners implement; row selections arrive with the clicked row's
 * position.
 */
package com.elnoren.mobile.audioplayer;

/**
 * Callback interface used by PlaylistView.
 */
public interface PlaylistCallback {
    void onPlaylistShown();

    void onItemSelected(int position);

    void onPlaylistHidden();

    void onItemRemoved(int position);

    void onPlaylistClosed();
}
