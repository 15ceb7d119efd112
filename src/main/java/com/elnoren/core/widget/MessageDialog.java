/*
 * A titleless dialog whose whole content is one padded TextView that setMessage fills.
 */
package com.elnoren.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A plain dialog that shows one message.
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;

    public MessageDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new TextView(context);
        // 24dp in pixels, truncated: density 2 gives 48.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
