/*
 * Background step of the share chain: writes the chosen attachment's stream to a file and posts
 * AttachmentShareTask to the UI thread with the resulting path.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.FileUtils;

import java.io.InputStream;

class AttachmentShareStreamTask implements Runnable {

    final AttachmentShareCallback parent;
    final Email email;

    AttachmentShareStreamTask(AttachmentShareCallback attachmentShareCallback, Email email) {
        this.parent = attachmentShareCallback;
        this.email = email;
    }

    public void run() {
        // With no streams, nothing is posted, so the share silently does not happen.
        if (!CollectionUtils.isEmpty(this.email.getAttachmentsInputStreamsList())) {
            // The popup position indexes the stream list, so it assumes streams appear in the same
            // order as the attachment rows.
            String path = FileUtils.writeToFile(this.parent.parent.attachment.getFileName(), (InputStream) this.email.getAttachmentsInputStreamsList().get(this.parent.parent.position));
            // The path may be null; AttachmentShareTask checks for that on the UI thread.
            this.parent.parent.activity.runOnUiThread(new AttachmentShareTask(this, path));
        }
    }
}
