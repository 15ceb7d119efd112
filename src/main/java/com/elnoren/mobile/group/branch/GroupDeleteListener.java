/*
 * Passes a tap on a row's delete option to the adapter's group action listener as a delete request
 * for the bound group.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Deletes a folder (swipe option).
 */
class GroupDeleteListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupDeleteListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // No confirmation is asked here; the request goes straight to the listener.
        adapter.groupActionListener.onGroupDelete(group);
    }
}
