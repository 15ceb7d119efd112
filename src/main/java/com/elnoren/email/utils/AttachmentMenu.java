package com.elnoren.email.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnoren.email.R;

/**
 * The actions on an attachment of the mail screen: open, share, write a mail with it, cancel.
 */
public class AttachmentMenu extends Dialog {

    public AttachmentMenu(Context context, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.email_dialog_attachment);
        findViewById(R.id.tv_open_file).setOnClickListener(listener);
        findViewById(R.id.tv_share_file).setOnClickListener(listener);
        findViewById(R.id.tv_write_with_file).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
