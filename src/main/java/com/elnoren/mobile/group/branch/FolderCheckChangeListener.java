/*
 * Reports a change of a folder row's box to the adapter's group check listener, pairing the new
 * state with the folder bound at construction.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

/**
 * Ticks or unticks a folder row in selection mode.
 */
class FolderCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GroupListAdapter adapter;
    private final Group group;

    FolderCheckChangeListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on any change of checked state, including one made by setChecked in code.
        adapter.groupCheckListener.onCheckedChanged(group, isChecked);
    }
}
