/*
 * Forwards a tap on the unpin swipe option to the adapter's group action listener, along with the
 * group or folder this listener was built for.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Unpins a group or folder (swipe option).
 */
class GroupUnpinListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupUnpinListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupUnpin(group);
    }
}
