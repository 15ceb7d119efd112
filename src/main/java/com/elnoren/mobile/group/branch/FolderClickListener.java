/*
 * Sends a tap on a folder row's enter button to the adapter's permission checker, with the folder
 * bound when this listener was made.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Enters a folder from its enter button (auth mode).
 */
class FolderClickListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    FolderClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Opening is left to the checker; this only passes the folder on.
        adapter.permissionChecker.onGroupClick(group);
    }
}
