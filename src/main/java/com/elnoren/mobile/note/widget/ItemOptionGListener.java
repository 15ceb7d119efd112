/*
 * Relays a click to the item view's action listener as an edit of the item the view holds when
 * clicked.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemOptionGListener implements View.OnClickListener {

    final TopicItemView owner;

    ItemOptionGListener(TopicItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onEditClick(owner.item);
        }

    }
}
