/*
 * Relays a click to the item view's action listener as a collect action on the item the view holds
 * when clicked.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemOptionFListener implements View.OnClickListener {

    final TopicItemView owner;

    ItemOptionFListener(TopicItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onCollectClick(owner.item);
        }

    }
}
