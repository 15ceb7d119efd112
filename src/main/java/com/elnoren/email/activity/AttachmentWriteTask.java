/*
 * UI-thread end of the "write with attachment" chain. It records the new local path and then
 * attaches the file to a new email.
 */
package com.elnoren.email.activity;

class AttachmentWriteTask implements Runnable {

    final AttachmentWriteStreamTask parent;
    final String path;

    AttachmentWriteTask(AttachmentWriteStreamTask attachmentWriteStreamTask, String str) {
        this.parent = attachmentWriteStreamTask;
        this.path = str;
    }

    public void run() {
        // A failed or empty download leaves no file.
        if (this.path == null) {
            return;
        }
        // Reaches AttachmentDialogClickListener2 through three parent links to get the activity,
        // position and attachment.
        this.parent.parent.parent.activity.updateLocalPath(this.parent.parent.parent.position, this.path);
        this.parent.parent.parent.activity.updateLocalPath(this.parent.email.getMessageId(), this.parent.parent.parent.activity.getLocalPathArray(this.parent.parent.parent.attachment.getFileName(), this.path));
        // Called last, so the path records exist before the compose step uses the file.
        this.parent.parent.parent.activity.addEmailAttachment(this.path);
    }
}
