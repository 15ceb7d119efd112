/*
 * Passes a tap on a row's edit option to the adapter's group action listener as an edit request
 * for the bound group.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Renames a folder (swipe option).
 */
class GroupEditListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupEditListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Nothing is asked for here; the listener handles the edit.
        adapter.groupActionListener.onGroupEdit(group);
    }
}
