/*
 * Handles the popup shown for a text snippet in an email, such as an address: copy it, start an
 * email to it, or cancel. Every branch closes the link dialog.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.StringUtils;

class EmailOptionClickListener implements View.OnClickListener {

    final EmailDetailActivity activity;
    final String text;

    EmailOptionClickListener(EmailDetailActivity emailDetailActivity, String str) {
        this.activity = emailDetailActivity;
        this.text = str;
    }

    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_email_copy) {
            // The text is copied before the dialog closes.
            StringUtils.copyText(this.text, this.activity);
            this.activity.dismissLinkDialog();
        } else if (i == R.id.tv_email_write) {
            // Here the dialog closes first, so it is gone before the compose screen opens.
            this.activity.dismissLinkDialog();
            this.activity.composeTo(this.text);
        } else if (i == R.id.tv_cancel) {
            this.activity.dismissLinkDialog();
        }
    }
}
