package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Hands a group row's mark read, mute and dismiss buttons to the action listener with the row's
 * position (swipe options).
 */
class GroupRowActionListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final GroupListAdapter.ViewHolder holder;
    private final int position;

    GroupRowActionListener(GroupListAdapter adapter, GroupListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onAction(GroupListAdapter.ViewType.COMMON_GROUP, v, holder, position);
    }
}
