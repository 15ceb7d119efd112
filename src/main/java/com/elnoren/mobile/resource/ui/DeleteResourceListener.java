/*
 * Handles the confirm button of a delete dialog for one resource. It removes the resource from the
 * collection store, updates the fragment's list, adapter and listeners, sets both sync timestamps
 * to now, and then reloads. In account mode the store entry is keyed by the current account user's
 * id and unit, not by the resource's own owner and unit, and the fragment is reloaded in full.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.rss.sync.SyncTimeStore;
import com.elnoren.mobile.user.UserInfo;

class DeleteResourceListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ItemOperationHandler handler;

    final  Resource r;

    DeleteResourceListener(FolderShelfFragment.ItemOperationHandler handler, Resource r) {
        this.handler = handler;
        this.r = r;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any opened list items are closed before the data underneath them changes.
        handler.fragment.listView.closeOpenedItems();
        if (handler.fragment.isAccountMode) {
            UserInfo accountUser = AccountManager.getInstance(handler.fragment.context).getCurrentUser();
            ResourceCollectionStore.getInstance(handler.fragment.context).delete(accountUser.getId(), accountUser.getUnitId(), r.getKey(), r
                    .getCataid());
        } else {
            ResourceCollectionStore.getInstance(handler.fragment.context).delete(r.getOwner(), r.getUnitId(), r.getKey(), r
                    .getCataid());
            // The resource is removed from the shown list directly only outside account mode; in
            // account mode the list is refreshed by reloadAll at the end.
            handler.fragment.resourceList.remove(r);
        }
        handler.fragment.adapter.notifyDataSetChanged();
        handler.fragment.onResourceDeleted(r);
        if (handler.fragment.resourceChangeListener != null) {
            handler.fragment.resourceChangeListener.onResourceRemoved(r);
        }
        SyncTimeStore.saveUpdateTime(handler.fragment.context, System.currentTimeMillis());
        SyncTimeStore.saveSyncTime(handler.fragment.context, System.currentTimeMillis());
        if (!handler.fragment.isAccountMode) {
            handler.fragment.reloadFolder();
        } else {
            handler.fragment.reloadAll();
        }
    }
}
