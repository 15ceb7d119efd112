package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Sends the request to leave the group.
 */
class CheckSendListener implements View.OnClickListener {
    private final GroupCheckPopup popup;

    CheckSendListener(GroupCheckPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.send();
    }
}
