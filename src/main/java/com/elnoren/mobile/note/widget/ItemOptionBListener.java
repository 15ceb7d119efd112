/*
 * On click, asks the item view's action listener to reply to the view's current item; nothing
 * happens while no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemOptionBListener implements View.OnClickListener {

    final TopicItemView owner;

    ItemOptionBListener(TopicItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onReplyClick(owner.item);
        }

    }
}
