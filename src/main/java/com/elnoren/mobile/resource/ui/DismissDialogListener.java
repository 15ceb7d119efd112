/*
 * A dialog button listener that dismisses the CustomDialog it was built with.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ItemOperationHandler handler;

    final com.elnoren.core.widget.CustomDialog dialog;

    DismissDialogListener(FolderShelfFragment.ItemOperationHandler handler, com.elnoren.core.widget.CustomDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is named with this., because the onClick parameter called dialog shadows it;
        // the stored CustomDialog is what gets dismissed.
        this.dialog.dismiss();
    }
}
