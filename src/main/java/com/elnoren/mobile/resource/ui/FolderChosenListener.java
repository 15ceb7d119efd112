package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;

/**
 * A folder tapped in the chooser: its id (0 for the top) goes to the selector's listener.
 */
class FolderChosenListener implements DialogInterface.OnClickListener {
    final FolderSelector selector;

    FolderChosenListener(FolderSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Resource folder = selector.folders.get(which);
        selector.listener.onSelectedFolderId(folder == null ? 0 : ((FolderInfo) folder.getContents()).getCfid(), folder);
    }
}
