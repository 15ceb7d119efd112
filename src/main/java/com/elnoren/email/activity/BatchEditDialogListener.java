/*
 * Handles the two buttons of BatchEditingEmailActivity's confirmation dialog.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class BatchEditDialogListener implements View.OnClickListener {

    final BatchEditingEmailActivity batchEditingActivity;

    BatchEditDialogListener(BatchEditingEmailActivity batchEditingActivity) {
        this.batchEditingActivity = batchEditingActivity;
    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the dialog. Confirm closes it first and then calls deleteSelected, so
        // the deletion starts with the dialog already gone. Clicks on any other view id do
        // nothing.
        if (view.getId() == R.id.tv_cancel) {
            this.batchEditingActivity.loadingDialog.dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            this.batchEditingActivity.loadingDialog.dismiss();
            this.batchEditingActivity.deleteSelected();
        }
    }

}
