/*
 * Click listener whose only action is to dismiss the stored CustomDialog. The button index and the
 * stored handler reference play no part in onClick.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final com.elnoren.core.widget.CustomDialog dialog;

    CloseDialogListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, com.elnoren.core.widget.CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
