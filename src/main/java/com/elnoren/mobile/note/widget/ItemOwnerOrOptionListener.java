/*
 * Picks delete or reply for one dynamic entry depending on whether the viewing user created it.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class ItemOwnerOrOptionListener implements View.OnClickListener {

    final TopicItemView owner;
    final DynamicDataInfo dynamicInfo;

    ItemOwnerOrOptionListener(TopicItemView view, DynamicDataInfo dynamicDataInfo) {
        this.owner = view;
        this.dynamicInfo = dynamicDataInfo;
    }

    @Override
    public void onClick(View v) {
        // Creator id equal to the view's current user id means delete, otherwise reply; e.g.
        // creator "u1" viewed by "u1" calls onDeleteClick.
        if(dynamicInfo.getCreateId().equals(owner.currentUserId)) {
            if (owner.actionListener != null) {
                owner.actionListener.onDeleteClick(dynamicInfo);
            }
        } else {
            if (owner.actionListener != null) {
                owner.actionListener.onReplyClick(dynamicInfo);
            }
        }

    }
}
