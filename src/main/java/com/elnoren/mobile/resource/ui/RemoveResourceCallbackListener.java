/*
 * Confirms an unsubscribe. It drops the row at the given position from the fragment's list and
 * deletes the matching stored collection entry. It then refreshes the adapter, tells the
 * collection listener the resource was unsubscribed, stamps the update and sync times, and reloads
 * the data.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.rss.sync.SyncTimeStore;

class RemoveResourceCallbackListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final int position;
    final Resource resource;

    RemoveResourceCallbackListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, int position, Resource resource) {
        this.parent = parent;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.listView.closeOpenedItems();
        // The row is removed by index but the stored entry is deleted by the resource's keys. So
        // position must still point at this resource when the button is pressed.
        parent.fragment.resources.remove(position);
        ResourceCollectionStore.getInstance(parent.fragment.context).delete(resource.getOwner(),
                resource.getUnitId(),
                resource.getKey(),
                resource.getCataid());
        parent.fragment.adapter.notifyDataSetChanged();
        if (parent.fragment.collectionListener != null) {
            parent.fragment.collectionListener.onResourceUnsubscribed(resource);
        }
        SyncTimeStore.saveUpdateTime(parent.fragment.context, System.currentTimeMillis());
        SyncTimeStore.saveSyncTime(parent.fragment.context, System.currentTimeMillis());
        parent.fragment.reloadData();
    }
}
