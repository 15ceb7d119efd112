package com.elnoren.mobile.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's small dialog: a message and its buttons, waiting for the user's answer.
 */
public class WaitDialog extends AlertDialog {

    public WaitDialog(Context context) {
        super(context);
    }
}
