/*
 * Background step of the open chain: writes the chosen attachment's stream to a file and posts
 * AttachmentOpenTask to the UI thread with the resulting path.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.FileUtils;

import java.io.InputStream;

class AttachmentStreamTask implements Runnable {

    final AttachmentDownloadCallback parent;
    final Email email;

    AttachmentStreamTask(AttachmentDownloadCallback attachmentDownloadCallback, Email email) {
        this.parent = attachmentDownloadCallback;
        this.email = email;
    }

    public void run() {
        // With no streams, nothing is posted, so the open silently does not happen.
        if (!CollectionUtils.isEmpty(this.email.getAttachmentsInputStreamsList())) {
            // The popup position indexes the stream list, so stream order must match the order of
            // the attachment rows.
            String path = FileUtils.writeToFile(this.parent.parent.attachment.getFileName(), (InputStream) this.email.getAttachmentsInputStreamsList().get(this.parent.parent.position));
            // UI work such as opening the file must not run here, so it is posted back to the UI
            // thread.
            this.parent.parent.activity.runOnUiThread(new AttachmentOpenTask(this, path));
        }
    }
}
