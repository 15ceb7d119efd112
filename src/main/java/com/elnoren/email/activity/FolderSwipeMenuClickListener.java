/*
 * Acts on a swipe-menu button of a folder row, reading the folder label from the activity's
 * folders list at the row position.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.SyncState;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeMenuClickListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;

class FolderSwipeMenuClickListener implements SwipeMenuClickListener {

    final CreateFolderActivity activity;

    FolderSwipeMenuClickListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeMenuClick(int position, SwipeMenu menu, int index) {
        // Index 0 renames and index 1 deletes, matching the order in which FolderSwipeMenuCreator
        // adds the items; other indexes do nothing.
        if (index == 0) {
            this.activity.renameFolder(((SyncState) this.activity.folders.get(position)).getLabel());
        } else if (1 == index) {
            this.activity.deleteFolder(((SyncState) this.activity.folders.get(position)).getLabel());
        }
    }

}
