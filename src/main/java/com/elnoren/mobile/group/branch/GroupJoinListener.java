/*
 * Forwards a tap on a recommended group's button to the adapter's group action listener as an open
 * request for the bound group.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Opens a recommended group, whose page offers joining.
 */
class GroupJoinListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupJoinListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupOpen(group);
    }
}
