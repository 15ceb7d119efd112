/*
 * Handles the buttons of the attachment popup: open, share, or attach the file to a new email.
 * Each action first looks for a local copy by file name and acts on it at once. When none is
 * found, it starts loadEmail with a matching callback, which downloads the attachment stream on a
 * background thread and then finishes the same action on the UI thread. The attachment and its
 * position are captured at construction and read later by those callbacks through this object.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.ShareUtils;

class AttachmentDialogClickListener2 implements View.OnClickListener {

    final EmailDetailActivity activity;
    final Attachment attachment;
    final int position;

    AttachmentDialogClickListener2(EmailDetailActivity emailDetailActivity, Attachment attachment, int i) {
        this.activity = emailDetailActivity;
        this.attachment = attachment;
        this.position = i;
    }

    public void onClick(View v) {
        // The popup is dismissed before any branch runs, so it closes whether the chosen action
        // succeeds or not.
        this.activity.attachmentPopup.dismiss();
        String filePath;
        if (v.getId() == R.id.tv_open_file) {
            // Lookup is by file name only, so two attachments with the same name share one local
            // copy.
            filePath = FileUtils.findLocalPath(this.attachment.getFileName());
            if (TextUtils.isEmpty(filePath)) {
                // Without a local copy, the email is reloaded, and AttachmentDownloadCallback
                // carries on to save and then open the file.
                this.activity.loadEmail(new AttachmentDownloadCallback(this));
            } else {
                AccountSession.getInstance().openFile(this.activity, filePath);
            }
        } else if (v.getId() == R.id.tv_share_file) {
            filePath = FileUtils.findLocalPath(this.attachment.getFileName());
            if (TextUtils.isEmpty(filePath)) {
                // Same download path as open, but its chain ends by sharing the saved file.
                this.activity.loadEmail(new AttachmentShareCallback(this));
            } else {
                ShareUtils.shareFile(this.activity, filePath);
            }
        } else if (v.getId() == R.id.tv_write_with_file) {
            filePath = FileUtils.findLocalPath(this.attachment.getFileName());
            if (TextUtils.isEmpty(filePath)) {
                // Same download path again, but its chain ends by adding the saved file as an
                // attachment of a new email.
                this.activity.loadEmail(new AttachmentWriteCallback(this));
            } else {
                this.activity.addEmailAttachment(filePath);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            this.activity.attachmentPopup.dismiss();
        }
    }
}
