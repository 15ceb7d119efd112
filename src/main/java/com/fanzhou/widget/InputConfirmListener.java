package com.fanzhou.widget;

import android.content.DialogInterface;

/**
 * Hands the typed text of an input dialog to its listener.
 */
class InputConfirmListener implements DialogInterface.OnClickListener {
    private final InputDialog dialog;

    InputConfirmListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (dialog.listener != null) {
            dialog.listener.onInput(dialog.input.getText().toString());
        }
    }
}
