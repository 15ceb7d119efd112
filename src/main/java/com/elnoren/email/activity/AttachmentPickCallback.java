/*
 * Turns each path returned by the file picker into an attachment entry named after its file and
 * appends it to the activity's list. It then updates the attachment count badge and the list.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.filepicker.FilePicker;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.FileUtils;

class AttachmentPickCallback implements FilePicker.FilePickCallback {
    final EditEmailActivity activity;

    AttachmentPickCallback(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilesPicked(String[] files) {
        Attachment attachment;
        // An empty array adds nothing, but the badge and list are still refreshed.
        for (String file : files) {
            attachment = new Attachment();
            attachment.setFilePath(file);
            attachment.setFileName(FileUtils.getFileName(file));
            activity.attachments.add(attachment);
        }
        activity.attachmentButton.setText(CollectionUtils.isEmpty(activity.attachments) ? "" : String.valueOf(activity.attachments.size()));
        activity.attachmentAdapter.notifyDataSetChanged();
    }
}
