/*
 * Passes a tap on a row's pin option to the adapter's group action listener as a pin request for
 * the bound group.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Pins a folder to the top (swipe option).
 */
class FolderTopListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    FolderTopListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupPin(group);
    }
}
