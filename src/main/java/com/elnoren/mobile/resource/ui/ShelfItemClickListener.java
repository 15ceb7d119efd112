/*
 * Routes a tap on a shelf row to the owning fragment. Only rows whose resource contents are a
 * FolderInfo react, by opening that folder's cfid; taps on any other row do nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;

/**
 * A tap on a folder row of the shelf opens that folder.
 */
class ShelfItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The shelf whose openFolder receives the tapped folder's id.
     */
    final FolderShelfFragment fragment;

    ShelfItemClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object contents = ((Resource) parent.getItemAtPosition(position)).getContents();
        if (contents instanceof FolderInfo) {
            fragment.openFolder(((FolderInfo) contents).getCfid());
        }
    }
}
