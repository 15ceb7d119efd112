/*
 * Moves a resource into the folder picked in a FolderSelector. It saves the resource under the
 * chosen folder id, the fragment's current user and a fresh order value, then notifies the
 * adapter, the sync time store, the web app notifier and the change listener, and reloads the
 * fragment. Afterwards the resource object is put back to its old folder, owner, unit and order.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.rss.sync.SyncTimeStore;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.WebAppNotifier;

class MoveResourceListener implements FolderSelector.OnFolderSelectedListener {

    final FolderShelfFragment.ItemOperationHandler handler;

    final Resource r;

    final UserInfo u;

    MoveResourceListener(FolderShelfFragment.ItemOperationHandler handler, Resource r, UserInfo u) {
        this.handler = handler;
        this.r = r;
        this.u = u;
    }

    @Override
    public void onSelectedFolderId(long fid,Resource info) {
        // The four original values are kept so that r can carry the moved values only for the save
        // below and then be restored. Without the restore, the item still held by the adapter
        // would show the new values.
        long originalCategoryId = r.getCfid();
        String originalOwner = r.getOwner();
        String originalCreateUnitId = r.getUnitId();
        int originalOrder = r.getOrder();
        r.setCfid(fid);
        r.setOwner(handler.fragment.getCurrentUser().getId());
        r.setUnitId(handler.fragment.getCurrentUser().getUnitId());
        int newOrder = ResourceCollectionStore.getInstance(handler.fragment.context).nextOrder();
        r.setOrder(newOrder);
        ResourceCollectionStore.getInstance(handler.fragment.context).save(r);
        r.setCfid(originalCategoryId);
        r.setOwner(originalOwner);
        r.setUnitId(originalCreateUnitId);
        r.setOrder(originalOrder);
        handler.fragment.adapter.notifyDataSetChanged();
        SyncTimeStore.saveUpdateTime(handler.fragment.context, System.currentTimeMillis());
        SyncTimeStore.saveSyncTime(handler.fragment.context, System.currentTimeMillis());
        WebAppNotifier.getInstance().notifyUpdate(1);
        if (handler.fragment.resourceChangeListener != null) {
            // A separate Resource carries the moved state to the listener. Its owner and unit come
            // from u rather than from the fragment's current user, and its order is the one used
            // for the save.
            Resource rNew = new Resource();
            rNew.setCataid(r.getCataid());
            rNew.setCataName(r.getCataName());
            rNew.setKey(r.getKey());
            rNew.setTopsign(r.getTopsign());
            rNew.setContent(r.getContent());
            rNew.setOwner(u.getId());
            rNew.setUnitId(u.getUnitId());
            rNew.setCfid(fid);
            rNew.setSubscriberCnt(r.getSubscriberCnt());
            rNew.setPraiseCnt(r.getPraiseCnt());
            rNew.setId(r.getId());
            rNew.setOrder(newOrder);
            handler.fragment.resourceChangeListener.onResourceAdded(rNew);
        }
        if (!handler.fragment.isAccountMode) {
            handler.fragment.reloadFolder();
        } else {
            handler.fragment.reloadAll();
        }
    }
}
