/*
 * Passes a tap on a row's unpin option to the adapter's group action listener as an unpin request
 * for the bound group.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Unpins a folder (swipe option).
 */
class FolderUnpinListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    FolderUnpinListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupUnpin(group);
    }
}
