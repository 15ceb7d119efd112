/*
 * Drives the name dialog for a new folder. Cancel closes it. Confirm checks the name held in the
 * activity's newFolderName field and hands the work to a background CreateFolderTask.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ToastUtils;

class CreateFolderDialogListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderDialogListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            this.activity.createFolderDialog.dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            // TextUtils.isEmpty is true for both null and "", so a missing name shows a hint toast
            // and leaves the dialog open for another try.
            if (TextUtils.isEmpty(this.activity.newFolderName)) {
                ToastUtils.showToast(this.activity, R.string.email_create_folder_hint);
            } else {
                // The progress dialog is shown before the task is submitted, so it is already up
                // when the task runs; the input dialog is closed last.
                this.activity.showProgressDialog(R.string.email_create_folder_dialog_hint);
                BackgroundExecutor.submit(new CreateFolderTask(this));
                this.activity.createFolderDialog.dismiss();
            }
        }
    }

}
