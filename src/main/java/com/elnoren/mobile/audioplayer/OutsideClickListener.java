/*
 * Attached to PlaylistView's root view, so a click landing on the root itself hides the playlist.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

class OutsideClickListener implements View.OnClickListener {
    final PlaylistView owner;

    OutsideClickListener(PlaylistView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hidePlaylist();
    }
}
