/*
 * Removes a resource after confirmation and tells the collection listener whether the current user
 * created it. It then stamps the sync times, reloads, and finally passes the removed row's cataid
 * and key to the fragment's chat cleanup.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.AccountHelper;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDataResolver;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.rss.sync.SyncTimeStore;

class RemoveResourceRefreshListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final int position;
    final Resource resource;

    RemoveResourceRefreshListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, int position, Resource resource) {
        this.parent = parent;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.listView.closeOpenedItems();
        // The row is read before it is removed, so its cataid and key are still at hand for the
        // cleanup after the reload.
        final Resource oldResource = parent.fragment.resources.get(position);
        parent.fragment.resources.remove(position);
        ResourceCollectionStore.getInstance(parent.fragment.context).delete(resource.getOwner(),
                resource.getUnitId(),
                resource.getKey(),
                resource.getCataid());
        parent.fragment.adapter.notifyDataSetChanged();
        // The creator id is checked for null before equals is called. Content without a creator id
        // therefore reports false rather than throwing.
        if (parent.fragment.collectionListener != null) {
            // the flag tells whether the current user created the resource
            parent.fragment.collectionListener.onResourceRemoved(resource, ResourceDataResolver.getCreatorId(resource.getContent()) != null && ResourceDataResolver
                    .getCreatorId(resource.getContent())
                    .equals(AccountHelper.getUid(parent.fragment.context)));
        }
        SyncTimeStore.saveUpdateTime(parent.fragment.context, System.currentTimeMillis());
        SyncTimeStore.saveSyncTime(parent.fragment.context, System.currentTimeMillis());
        parent.fragment.reloadData();
        // The cleanup runs after reloadData and uses the row saved before removal, not the
        // constructor's resource.
        parent.fragment.ChatRemoveInstanceClear(oldResource.getCataid(), oldResource.getKey());
    }
}
