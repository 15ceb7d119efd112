/*
 * Handles the delete-folder confirmation dialog for one folder name. Cancel closes it; confirm
 * closes it, shows a progress dialog and runs the IMAP deletion on a background executor.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.BackgroundExecutor;

class DeleteFolderClickListener implements View.OnClickListener {
    final CreateFolderActivity activity;
    final String folderName;

    DeleteFolderClickListener(CreateFolderActivity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.confirmDialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            activity.confirmDialog.dismiss();
            activity.showProgressDialog(R.string.email_delete_folder_dialog_hint);
            // The runnable reads folderName and the activity back from this listener.
            BackgroundExecutor.execute(new DeleteFolderRunnable(this));
        }
    }
}
