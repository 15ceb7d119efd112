/*
 * Implements the card's action listener by appending one fixed word per callback to the list it
 * was given. A test can then compare the order of reported actions as one string. The list is the
 * caller's own, and the item and view arguments are ignored.
 */
package com.elnoren.mobile.note;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.widget.TopicItemView;

import java.util.List;

/** A card host that writes down the actions it is told of. */
class RecordingActions implements TopicItemView.ActionListener {
    private final List<String> actions;

    RecordingActions(List<String> actions) {
        this.actions = actions;
    }

    @Override public void onItemClick(DynamicDataInfo item) { actions.add("item"); }
    @Override public void onReplyClick(DynamicDataInfo item) { actions.add("reply"); }
    @Override public void onMenuClick(DynamicDataInfo item, View anchor) { actions.add("menu"); }
    @Override public void onPraiseClick(DynamicDataInfo item) { actions.add("praise"); }
    @Override public void onShareClick(DynamicDataInfo item) { actions.add("share"); }
    @Override public void onForwardClick(DynamicDataInfo item) { actions.add("forward"); }
    @Override public void onCollectClick(DynamicDataInfo item) { actions.add("collect"); }
    @Override public void onEditClick(DynamicDataInfo item) { actions.add("edit"); }
    @Override public void onDeleteClick(DynamicDataInfo item) { actions.add("delete"); }
}
