/*
 * Handles the delete-account confirmation dialog: cancel only closes it, and confirm closes it and
 * deletes the selected account by its login name.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class DeleteAccountClickListener implements View.OnClickListener {
    final DeleteAccountActivity activity;

    DeleteAccountClickListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            activity.confirmDialog.dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            activity.confirmDialog.dismiss();
            // With no row selected, confirm only closes the dialog.
            if (activity.selectedUser != null) {
                activity.deleteAccount(activity.selectedUser.getLoginName());
            }
        }
    }
}
