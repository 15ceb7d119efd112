/*
 * Handles a folder choice for one resource. It files the resource under the chosen folder id with
 * the store's current maximum order, and stores it only when no matching entry exists. It then
 * refreshes the fragment and tells the fragment's collection listener that the resource was added.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.R;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class FolderSelectListener implements FolderSelector.OnFolderSelectedListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;

    final Resource resource;

    FolderSelectListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, Resource resource) {
        this.parent = parent;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long selectedId, Resource resource) {
        // The resource argument is not read; the resource captured in the constructor is the one
        // updated and saved.
        this.resource.setCfid(selectedId);
        this.resource.setOrder(ResourceCollectionStore.getInstance(parent.fragment.context).getMaxOrder());
        WebAppRefresher.getInstance().setRefreshFlag(1);
        // Owner, unit id, key and cataid identify an entry. A repeated selection therefore skips
        // the insert and the toast, but it still refreshes the view and notifies the listener.
        if (!ResourceCollectionStore.getInstance(parent.fragment.context).exists(this.resource.getOwner(),
                this.resource.getUnitId(),
                this.resource.getKey(),
                this.resource.getCataid())) {
            ResourceCollectionStore.getInstance(parent.fragment.context).insert(this.resource);
            // The toast needs the fragment attached, so it is skipped once the fragment has been
            // removed.
            if (parent.fragment.isAdded())
                ToastUtils.showToast(parent.fragment.context, R.string.add_subscription_success);
        }
        parent.fragment.refreshView();
        if (parent.fragment.collectionListener != null) {
            parent.fragment.collectionListener.onResourceAdded(this.resource);
        }
    }
}
