/*
 * Dismisses the popup window passed at construction each time its view is clicked.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final ForwardDialog owner;
    final PopupWindow popupWindow;

    PopupDismissListener(ForwardDialog forward, PopupWindow window) {
        this.owner = forward;
        popupWindow = window;
    }

    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
