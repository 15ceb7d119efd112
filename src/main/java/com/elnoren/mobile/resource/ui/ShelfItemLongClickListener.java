/*
 * Hands the resource under a long-pressed shelf row to the operation handler, which offers what
 * can be done with it.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.Resource;

/**
 * A long press on a shelf row offers its resource's operations.
 */
class ShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FolderShelfFragment.ItemOperationHandler handler;

    ShelfItemLongClickListener(FolderShelfFragment.ItemOperationHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        handler.showOperations((Resource) parent.getItemAtPosition(position));
        // Returning true consumes the long press, so the list does not also treat it as an
        // ordinary click.
        return true;
    }
}
