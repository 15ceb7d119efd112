/*
 * Relays a click to the item view's action listener as a share of the dynamic entry captured at
 * construction; ignored when no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class ItemOptionDListener implements View.OnClickListener {

    final TopicItemView owner;
    final DynamicDataInfo dynamicInfo;

    ItemOptionDListener(TopicItemView view, DynamicDataInfo dynamicDataInfo) {
        this.owner = view;
        this.dynamicInfo = dynamicDataInfo;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onShareClick(dynamicInfo);
        }
    }
}
