/*
 * Records which folder the user picked in ChooseFolderActivity and marks that row as selected in
 * the folder adapter.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.config.AppConfig;

class ChooseFolderItemListener implements AdapterView.OnItemClickListener {

    final ChooseFolderActivity chooseFolderActivity;

    ChooseFolderItemListener(ChooseFolderActivity chooseFolderActivity) {
        this.chooseFolderActivity = chooseFolderActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first four rows map to fixed folder constants: 0 is inbox, 1 is sent, 2 is drafts
        // and 3 is trash. Any later row, e.g. position 5, takes its folder name from the adapter
        // item at that same position, which must be a String.
        if (position == 0) {
            this.chooseFolderActivity.selectedFolder = AppConfig.FOLDER_INBOX;
        } else if (1 == position) {
            this.chooseFolderActivity.selectedFolder = AppConfig.FOLDER_SENT;
        } else if (2 == position) {
            this.chooseFolderActivity.selectedFolder = AppConfig.FOLDER_DRAFTS;
        } else if (3 == position) {
            this.chooseFolderActivity.selectedFolder = AppConfig.FOLDER_TRASH;
        } else {
            this.chooseFolderActivity.selectedFolder = (String) this.chooseFolderActivity.folderAdapter
                    .getItem(position);
        }
        // Runs for every row, so the highlight always follows the recorded choice.
        this.chooseFolderActivity.folderAdapter.setSelectedPosition(position);
    }

}
