/*
 * Forwards a tap on the pin swipe option to the adapter's group action listener, along with the
 * group this listener was built for.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Pins a group to the top (swipe option).
 */
class GroupTopListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupTopListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupPin(group);
    }
}
