package com.elnoren.mobile.live;

import android.view.View;

/**
 * The send button: the message goes once the connection is checked.
 */
class SendButtonClickListener implements View.OnClickListener {
    final LiveCximFragment fragment;

    SendButtonClickListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkConnection();
    }
}
