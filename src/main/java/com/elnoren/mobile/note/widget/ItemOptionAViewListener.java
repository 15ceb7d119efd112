/*
 * Relays a click to the item view's action listener as a menu click, passing both the view's
 * current item and the clicked view.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemOptionAViewListener implements View.OnClickListener {

    final TopicItemView owner;

    ItemOptionAViewListener(TopicItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onMenuClick(owner.item, v);
        }

    }
}
