/*
 * Click listener for one popup menu entry. It passes the owning menu's popup window, fetched at
 * click time, and the entry's label to the listener. Clicks are ignored when the listener is null.
 */
package com.elnoren.mobile.common;

import android.view.View;

class MenuItemClickHandler implements View.OnClickListener {
    final ToolbarPopupMenu owner;
    final ToolbarPopupMenu.OnMenuItemClickListener listener;
    final String label;

    MenuItemClickHandler(ToolbarPopupMenu owner, ToolbarPopupMenu.OnMenuItemClickListener listener, String label) {
        this.owner = owner;
        this.listener = listener;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(owner.getPopupWindow(), label);
        }
    }


}
