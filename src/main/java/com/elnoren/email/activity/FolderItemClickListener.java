/*
 * Opens the folder behind a tapped row of CreateFolderActivity's list, using the label stored in
 * that row's SyncState.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.bean.SyncState;
import com.elnoren.email.utils.CollectionUtils;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final CreateFolderActivity activity;

    FolderItemClickListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the activity's folders list is empty.
        if (!CollectionUtils.isEmpty(this.activity.folders)) {
            // The adapter index is one less than the list position, e.g. a tap at position 3 reads
            // adapter item 2.
            SyncState state = (SyncState) this.activity.folderAdapter.getItem(position - 1);
            // A null item is skipped without opening anything.
            if (state != null) {
                this.activity.openFolder(state.getLabel());
            }
        }
    }

}
