/*
 * Serves as both listeners of the cloud disk dialog. A tick or untick writes straight into the
 * helper's checked array, and a button click reports positive or negative to the caller's
 * callback, so the callback reads the ticks from the helper after it fires.
 */
package com.elnoren.mobile.clouddisk;

import android.content.DialogInterface;

/**
 * The cloud disk dialog's ticks and buttons.
 */
class CloudDiskChoiceListener implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    private final CloudDiskHelper helper;
    private final CloudDiskHelper.Callback callback;

    CloudDiskChoiceListener(CloudDiskHelper helper, CloudDiskHelper.Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index; the helper's show() made the array with one entry per name, so
        // each index matches its row.
        helper.getChecked()[which] = isChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onPositive();
        } else {
            // Any button value other than positive counts as negative.
            callback.onNegative();
        }
    }
}
