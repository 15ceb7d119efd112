package com.elnoren.email.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnoren.email.R;

/**
 * A confirm dialog (delete a mail, delete the selected mails): its layout holds the buttons
 * tv_confirm and tv_cancel, which both go to the given listener.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutId, View.OnClickListener listener) {
        super(context);
        setContentView(layoutId);
        findViewById(R.id.tv_confirm).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
