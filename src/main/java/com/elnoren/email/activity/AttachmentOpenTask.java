/*
 * Runs on the UI thread after AttachmentStreamTask has written an attachment to disk. It records
 * the new local path and then opens the file.
 */
package com.elnoren.email.activity;

import com.elnoren.email.manager.AccountSession;

class AttachmentOpenTask implements Runnable {

    final AttachmentStreamTask parent;
    final String path;

    AttachmentOpenTask(AttachmentStreamTask attachmentStreamTask, String str) {
        this.parent = attachmentStreamTask;
        this.path = str;
    }

    public void run() {
        // A failed or empty download leaves no file.
        if (this.path == null) {
            return;
        }
        // The three-level parent chain leads back to AttachmentDialogClickListener2, which holds
        // the activity, position and attachment chosen in the popup.
        this.parent.parent.parent.activity.updateLocalPath(this.parent.parent.parent.position, this.path);
        // The path is also stored under the message id, paired with the file name, so later visits
        // can find the local copy.
        this.parent.parent.parent.activity.updateLocalPath(this.parent.email.getMessageId(), this.parent.parent.parent.activity.getLocalPathArray(this.parent.parent.parent.attachment.getFileName(), this.path));
        // Opening comes last, after both path records are written.
        AccountSession.getInstance().openFile(this.parent.parent.parent.activity, this.path);
    }
}
