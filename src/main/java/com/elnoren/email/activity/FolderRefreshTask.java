/*
 * Copies the activity's current folders list into the folder adapter, then calls refreshFolders.
 */
package com.elnoren.email.activity;

class FolderRefreshTask implements Runnable {

    final CreateFolderActivity activity;

    FolderRefreshTask(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.folderAdapter.setItems(this.activity.folders);
        this.activity.refreshFolders();
    }

}
