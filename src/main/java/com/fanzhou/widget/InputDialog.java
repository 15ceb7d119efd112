/*
 * An alert dialog that holds one text field. Its confirm button passes the field's current text to
 * the listener through InputConfirmListener, which reads the package-private input and listener
 * fields. The cancel button only closes the dialog.
 */
package com.fanzhou.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog asking for a line of text; the text goes to the input listener.
 */
public class InputDialog extends AlertDialog {

    public interface OnInputListener {
        void onInput(String content);
    }

    final EditText input;
    /**
     * May stay null, and then confirming only closes the dialog.
     */
    OnInputListener listener;

    public InputDialog(Context context, String title) {
        super(context);
        setTitle(title);
        input = new EditText(context);
        setView(input);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", new InputConfirmListener(this));
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public EditText getInput() {
        return input;
    }
}
