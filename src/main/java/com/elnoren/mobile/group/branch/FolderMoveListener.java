/*
 * Forwards a tap on a row's move option to the adapter's group action listener with the group
 * bound at construction.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Moves a folder into another folder (swipe option).
 */
class FolderMoveListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    FolderMoveListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The listener carries out the move; this only passes the group on.
        adapter.groupActionListener.onGroupMove(group);
    }
}
