/*
 * Handles the delete confirmation popup: confirm closes it and starts the activity's syncMail;
 * cancel only closes it.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class ConfirmDialogClickListener implements View.OnClickListener {

    final EmailDetailActivity activity;

    ConfirmDialogClickListener(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) { // 确认
            this.activity.deletePopup.dismiss();
            // Dismissing first keeps the popup from staying on screen while syncMail runs.
            this.activity.syncMail();
        } else if (v.getId() == R.id.tv_cancel) { // 取消
            this.activity.deletePopup.dismiss();
        }
    }
}
