/*
 * Handles clicks on the action sheet of CreateFolderActivity.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class CreateFolderConfirmListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderConfirmListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the createTv item starts folder creation.
        if (view.getId() == R.id.createTv) {
            this.activity.createFolder();
        }
        // The sheet is dismissed after every click, including clicks on items other than createTv.
        this.activity.actionSheet.dismiss();
    }

}
