package com.elnoren.mobile.live;

import android.view.View;

/**
 * The keyboard button: the emoji panel goes, the keyboard shows.
 */
class KeyboardButtonClickListener implements View.OnClickListener {
    final LiveCximFragment fragment;

    KeyboardButtonClickListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideContainer();
        fragment.showKeyboard();
        fragment.updateSendButtons();
    }
}
