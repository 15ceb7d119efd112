package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

/**
 * The operation chosen for a shelf row: 0 deletes the resource, 1 moves it into another folder.
 */
class ShelfOperationListener implements DialogInterface.OnClickListener {
    final FolderShelfFragment.ItemOperationHandler handler;

    final Resource r;

    ShelfOperationListener(FolderShelfFragment.ItemOperationHandler handler, Resource r) {
        this.handler = handler;
        this.r = r;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            handler.confirmDelete(r);
        } else {
            handler.chooseFolder(r);
        }
    }
}
