/*
 * Handles a confirm click: it closes the stored wait dialog and then hands the stored list to the
 * activity's forwardToConversations.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.widget.WaitDialog;

import java.util.List;

class ForwardConfirmClickListener implements DialogInterface.OnClickListener {
    final ForwardCourseActivity activity;
    final WaitDialog dialog;
    final List list;

    ForwardConfirmClickListener(ForwardCourseActivity forwardcourseactivity, WaitDialog waitdialog, List list1) {
        super();
        activity = forwardcourseactivity;
        dialog = waitdialog;
        list = list1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored WaitDialog is dismissed, not the dialog argument, before the list is passed
        // on.
        this.dialog.dismiss();
        activity.forwardToConversations(list);
    }

}
