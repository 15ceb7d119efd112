package com.elnoren.email.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;

/**
 * The actions on an address or link tapped in a mail body: it shows the text, then copy, write
 * to it, cancel.
 */
public class LinkMenuDialog extends Dialog {

    public LinkMenuDialog(Context context, View.OnClickListener listener, String text) {
        super(context);
        setContentView(R.layout.email_dialog_link);
        ((TextView) findViewById(R.id.tv_link_text)).setText(text);
        findViewById(R.id.tv_email_copy).setOnClickListener(listener);
        findViewById(R.id.tv_email_write).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
