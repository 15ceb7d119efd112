/*
 * Inflates the mark layout and sends each of its three taps to the same listener, which tells them
 * apart by view id.
 */
package com.elnoren.email.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnoren.email.R;

/**
 * The batch screen's mark menu: star (tv_mark_star), mark read (tv_mark_read), cancel.
 */
public class MoreMenuDialog extends Dialog {

    /**
     * DialogUtils.showMarkDialog shows this dialog after closing the previous one.
     */
    public MoreMenuDialog(Context context, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.email_dialog_mark);
        findViewById(R.id.tv_mark_star).setOnClickListener(listener);
        findViewById(R.id.tv_mark_read).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
