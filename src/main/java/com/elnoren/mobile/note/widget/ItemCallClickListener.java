/*
 * Relays a click to the owning item view's action listener as an item click, reading the view's
 * item at click time rather than when built.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemCallClickListener implements View.OnClickListener {

    final TopicItemView owner;

    ItemCallClickListener(TopicItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onItemClick(owner.item);
        }
    }
}
