/*
 * Fills each folder row's swipe menu with two items, rename then delete, with labels taken from
 * string resources.
 */
package com.elnoren.email.activity;

import com.elnoren.email.R;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeItemListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.utils.ResourceUtils;

class FolderSwipeMenuCreator implements SwipeItemListener {

    final CreateFolderActivity activity;

    FolderSwipeMenuCreator(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeCompleted(SwipeMenu menu) {
        // This order fixes the indexes FolderSwipeMenuClickListener checks: rename becomes 0 and
        // delete becomes 1.
        this.activity.addSwipeItem(menu, ResourceUtils.getString(this.activity, R.string.folder_rename), false);
        this.activity.addSwipeItem(menu, ResourceUtils.getString(this.activity, R.string.folder_delete), true);
    }

}
