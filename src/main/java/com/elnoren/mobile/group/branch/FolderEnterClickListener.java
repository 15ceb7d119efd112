package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Enters a folder of the picker from its enter button (folder picking).
 */
class FolderEnterClickListener implements View.OnClickListener {
    private final GroupListAdapter2.GroupItemCallback callback;
    private final Group group;

    FolderEnterClickListener(GroupListAdapter2.GroupItemCallback callback, Group group) {
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        callback.onFolderClick(group);
    }
}
