/*
 * Closes the stored wait dialog when a dialog button is clicked; onClick never uses the stored
 * activity.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.widget.WaitDialog;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ForwardCourseActivity activity;
    final WaitDialog dialog;

    DismissClickListener(ForwardCourseActivity forwardcourseactivity, WaitDialog waitdialog) {
        super();
        activity = forwardcourseactivity;
        dialog = waitdialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the stored WaitDialog rather than the dialog passed in.
        this.dialog.dismiss();
    }

}
