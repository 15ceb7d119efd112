package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Closes the request to leave without sending it, and tells the caller.
 */
class CheckCancelListener implements View.OnClickListener {
    private final GroupCheckPopup popup;

    CheckCancelListener(GroupCheckPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (popup.canceledListener != null) {
            popup.canceledListener.canceled();
        }
    }
}
