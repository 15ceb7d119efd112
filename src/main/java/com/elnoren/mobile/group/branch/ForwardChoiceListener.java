package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

/**
 * The answer of the forward dialog: positive files the resource, negative only hands it over.
 */
class ForwardChoiceListener implements DialogInterface.OnClickListener {
    private final ForwardConfirmDialog.ForwardConfirmCallback callback;

    ForwardChoiceListener(ForwardConfirmDialog.ForwardConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onForward();
        } else {
            callback.onSkip();
        }
    }
}
