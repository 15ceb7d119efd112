/*
 * Handles the compose screen's exit dialog. Yes saves a draft when the activity's needSave flag is
 * set and then closes the editor; no finishes the activity without saving.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class ExitConfirmClickListener implements View.OnClickListener {
    final EditEmailActivity activity;

    ExitConfirmClickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes for any button, including ones matching neither branch.
        activity.exitDialog.dismiss();
        int viewId = v.getId();
        if (viewId == R.id.btn_yes) {
            if (activity.needSave) {
                activity.saveDraft();
            }
            activity.closeEditor();
        } else if (viewId == R.id.btn_no) {
            activity.finish();
        }
    }
}
