/*
 * Relays a click to the item view's action listener as a forward of the item the view holds when
 * clicked.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemOptionEListener implements View.OnClickListener {

    final TopicItemView owner;

    ItemOptionEListener(TopicItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onForwardClick(owner.item);
        }

    }
}
