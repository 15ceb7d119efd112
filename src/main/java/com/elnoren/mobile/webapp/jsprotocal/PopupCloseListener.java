/*
 * Closes the PopupWindow given at construction whenever the view this listener is set on is
 * clicked.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    private final PopupWindow popup;

    PopupCloseListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
