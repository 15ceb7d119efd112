/*
 * Handles the rename dialog in CreateFolderActivity. It checks the typed name against the folder's
 * current name before the rename runs in the background.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ToastUtils;

class RenameFolderDialogListener implements View.OnClickListener {

    final CreateFolderActivity activity;
    final String originalName;

    RenameFolderDialogListener(CreateFolderActivity activity, String originalName) {
        this.activity = activity;
        this.originalName = originalName;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            this.activity.createFolderDialog.dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            // An empty name shows the create hint. A name equal to the original when case is
            // ignored, e.g. "Work" against "work", shows the rename hint instead. Both cases leave
            // the dialog open.
            if (TextUtils.isEmpty(this.activity.newFolderName)) {
                ToastUtils.showToast(this.activity, R.string.email_create_folder_hint);
            } else if (this.activity.newFolderName.equalsIgnoreCase(this.originalName)) {
                ToastUtils.showToast(this.activity, R.string.email_rename_folder_hint);
            } else {
                // The progress dialog is shown first, then a CreateFolderRunnable built from this
                // listener is submitted, and the dialog is closed last.
                this.activity.showProgressDialog(R.string.email_rename_folder_dialog_hint);
                BackgroundExecutor.submit(new CreateFolderRunnable(this));
                this.activity.createFolderDialog.dismiss();
            }
        }
    }
}
