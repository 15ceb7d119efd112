/*
 * Opens the create-folder dialog of CreateFolderActivity on any click, whatever view was tapped.
 */
package com.elnoren.email.activity;

import android.view.View;

class CreateFolderClickListener implements View.OnClickListener {

    final CreateFolderActivity createFolderActivity;

    CreateFolderClickListener(CreateFolderActivity createFolderActivity) {
        this.createFolderActivity = createFolderActivity;
    }

    @Override
    public void onClick(View v) {
        this.createFolderActivity.showCreateDialog();
    }

}
