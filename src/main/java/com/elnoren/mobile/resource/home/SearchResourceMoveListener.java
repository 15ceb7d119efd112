package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.resource.ui.FolderSelector;

/**
 * A resource found by the home search goes into the folder the user chose, and the search runs again.
 */
class SearchResourceMoveListener implements FolderSelector.OnFolderSelectedListener {
    final NewHomeSearchFragment fragment;

    final Resource resource;

    SearchResourceMoveListener(NewHomeSearchFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        ResourceCollectionStore store = ResourceCollectionStore.getInstance(fragment.getActivity());
        resource.setCfid(folderId);
        resource.setOrder(store.nextOrder());
        store.save(resource);
        fragment.searchAgain();
    }
}
