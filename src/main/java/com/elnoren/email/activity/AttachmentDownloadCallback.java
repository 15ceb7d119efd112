/*
 * Receives the reloaded email for the "open attachment" action and moves the stream-to-file copy
 * onto BackgroundExecutor.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.EmailDataLoader;
import com.elnoren.email.utils.BackgroundExecutor;

class AttachmentDownloadCallback implements EmailDataLoader.EmailLoadListener {

    final AttachmentDialogClickListener2 parent;

    AttachmentDownloadCallback(AttachmentDialogClickListener2 attachmentDialogClickListener2) {
        this.parent = attachmentDialogClickListener2;
    }

    @Override
    public void onLoaded(Email email) {
        if (email != null) {
            // A null email skips the copy, so nothing opens and only the progress dialog goes
            // away.
            BackgroundExecutor.execute(new AttachmentStreamTask(this, email));
        }
        // Dismissed right after the background task is queued, not when the file is written,
        // because the write runs asynchronously.
        this.parent.activity.dismissProgressDialog();
    }

    @Override
    public void onFailure() {
        // A failed load only clears the dialog, and the popup has already been closed.
        this.parent.activity.dismissProgressDialog();
    }
}
