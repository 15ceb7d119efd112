/*
 * Forwards a playlist row click to PlaylistView's callbacks as the row position. The click is
 * dropped when ClickUtils.isFastClick reports a rapid repeat or when no callbacks are set.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistView owner;

    PlaylistItemClickListener(PlaylistView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ignore repeated fast clicks
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (owner.callbacks != null) {
            owner.callbacks.onItemSelected(position);
        }
    }
}
