/*
 * UI-thread end of the share chain. It records the newly written path by position and by message
 * id, then hands the file to ShareUtils.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.ShareUtils;

class AttachmentShareTask implements Runnable {

    final AttachmentShareStreamTask parent;
    final String path;

    AttachmentShareTask(AttachmentShareStreamTask attachmentShareStreamTask, String str) {
        this.parent = attachmentShareStreamTask;
        this.path = str;
    }

    public void run() {
        // A failed or empty download leaves no file.
        if (this.path == null) {
            return;
        }
        // The parent chain ends at AttachmentDialogClickListener2, which holds the activity,
        // position and attachment.
        this.parent.parent.parent.activity.updateLocalPath(this.parent.parent.parent.position, this.path);
        // Storing the path under the message id lets the local-copy lookup succeed on later taps.
        this.parent.parent.parent.activity.updateLocalPath(this.parent.email.getMessageId(), this.parent.parent.parent.activity.getLocalPathArray(this.parent.parent.parent.attachment.getFileName(), this.path));
        // Sharing happens only after both path records are saved.
        ShareUtils.shareFile(this.parent.parent.parent.activity, this.path);
    }
}
