/*
 * Dialog button listener that runs the fragment's confirm handler and then dismisses the dialog.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ResourceTopicListFragment fragment;

    ConfirmClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler runs first, while the dialog is still on screen.
        fragment.onDialogConfirm();
        dialog.dismiss();
    }
}
