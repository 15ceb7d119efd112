/*
 * Bound to one group's check box in the picker. It forwards every checked-state change, including
 * ones made by setChecked in code, to the item callback as a select or deselect of that group.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

/**
 * A ticked or unticked group in the picker.
 */
class GroupSelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final GroupListAdapter2.GroupItemCallback callback;
    private final Group group;

    GroupSelectCheckListener(GroupListAdapter2.GroupItemCallback callback, Group group) {
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.setSelected(group, isChecked);
    }
}
