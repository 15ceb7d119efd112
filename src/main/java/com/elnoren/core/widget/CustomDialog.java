/*
 * Wraps AlertDialog so the message and button setters return the dialog itself, letting a caller
 * chain them, as in new CustomDialog(c).setMessage(m).setPositiveButton(t, l).
 */
package com.elnoren.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's confirm dialog: a message with a negative and a positive button.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * A String overload of AlertDialog's void setMessage, there only to return this for chaining.
     */
    public CustomDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public CustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public CustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }
}
