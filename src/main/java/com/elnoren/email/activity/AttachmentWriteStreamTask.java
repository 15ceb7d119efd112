/*
 * Background step of the "write with attachment" chain: writes the chosen attachment's stream to a
 * file and posts AttachmentWriteTask to the UI thread.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.FileUtils;

import java.io.InputStream;

class AttachmentWriteStreamTask implements Runnable {

    final AttachmentWriteCallback parent;
    final Email email;

    AttachmentWriteStreamTask(AttachmentWriteCallback attachmentWriteCallback, Email email) {
        this.parent = attachmentWriteCallback;
        this.email = email;
    }

    public void run() {
        // With no streams, nothing is posted, so no compose screen opens.
        if (!CollectionUtils.isEmpty(this.email.getAttachmentsInputStreamsList())) {
            // The popup position indexes the stream list, so stream order must match the order of
            // the attachment rows.
            String path = FileUtils.writeToFile(this.parent.parent.attachment.getFileName(), (InputStream) this.email.getAttachmentsInputStreamsList().get(this.parent.parent.position));
            // A null path is still posted; AttachmentWriteTask returns early on it.
            this.parent.parent.activity.runOnUiThread(new AttachmentWriteTask(this, path));
        }
    }
}
