/*
 * Handles the attachment menu dialog for the attachment whose index the activity holds in
 * selectedAttachmentIndex. The dialog is closed first. Delete removes that entry, and preview
 * opens the file or, when it is not on disk, downloads it. Every button then refreshes the list
 * and the count badge.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.FileUtils;

class AttachmentDialogClickListener implements View.OnClickListener {
    final EditEmailActivity activity;

    AttachmentDialogClickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attachmentMenuDialog.dismiss();
        int viewId = v.getId();
        if (viewId == R.id.btn_del) {
            activity.attachments.remove(activity.selectedAttachmentIndex);
        } else if (viewId != R.id.btn_rename && viewId == R.id.btn_preview) {
            if (FileUtils.exists(((Attachment) activity.attachments.get(activity.selectedAttachmentIndex)).getFilePath())) {
                AccountSession.getInstance().previewFile(activity,
                        ((Attachment) activity.attachments.get(activity.selectedAttachmentIndex)).getFilePath());
            } else {
                activity.downloadAttachment(((Attachment) activity.attachments.get(activity.selectedAttachmentIndex)).getFilePath(),
                        ((Attachment) activity.attachments.get(activity.selectedAttachmentIndex)).getFileName());
            }
        }
        activity.attachmentAdapter.notifyDataSetChanged();
        // The button shows the count, for example "3" for three attachments, and is blank when
        // none remain.
        activity.attachmentButton.setText(CollectionUtils.isEmpty(activity.attachments) ? "" : String.valueOf(activity.attachments.size()));
    }
}
