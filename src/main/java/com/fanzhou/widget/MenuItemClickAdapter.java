package com.fanzhou.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a menu row's tap to a PopupMenuView listener as the row's position.
 */
class MenuItemClickAdapter implements AdapterView.OnItemClickListener {
    private final PopupMenuView.OnItemClickListener listener;

    MenuItemClickAdapter(PopupMenuView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemClick(position);
    }
}
