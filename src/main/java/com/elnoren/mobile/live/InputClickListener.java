package com.elnoren.mobile.live;

import android.view.View;

/**
 * A tap on the input line: typing starts, the emoji panel closes.
 */
class InputClickListener implements View.OnClickListener {
    final LiveCximFragment fragment;

    InputClickListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isEditing = true;
        fragment.hideContainer();
        fragment.updateSendButtons();
    }
}
