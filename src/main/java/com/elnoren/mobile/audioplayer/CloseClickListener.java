/*
 * Hides PlaylistView's root view when the close button is clicked, ignoring other view ids; the
 * view stays added to the window manager.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

import com.elnoren.mobile.R;

class CloseClickListener implements View.OnClickListener {
    final PlaylistView owner;

    CloseClickListener(PlaylistView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                owner.rootView.setVisibility(View.GONE);
                break;
        }
    }
}
