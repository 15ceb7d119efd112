/*
 * Forwards a tap on the quit swipe option to the adapter's group action listener, along with the
 * group this listener was built for.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Quits a group (swipe option).
 */
class GroupQuitListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupQuitListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupQuit(group);
    }
}
