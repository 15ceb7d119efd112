/*
 * Reloads the fragment's data once the folder selector reports that it has completed.
 */
package com.elnoren.mobile.resource.ui;

class RefreshAfterFolderListener implements FolderSelector.OnCompleteListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;

    RefreshAfterFolderListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.fragment.reloadData();
    }
}
