/*
 * Reports a group row's box change to the adapter's group check listener with the bound group;
 * folder rows report to the same listener.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

/**
 * Ticks or unticks a group row in selection mode.
 */
class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GroupListAdapter adapter;
    private final Group group;

    GroupCheckChangeListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener gets only the group and new state, so it must keep the selection itself.
        adapter.groupCheckListener.onCheckedChanged(group, isChecked);
    }
}
