/*
 * Opens the action popup for an attachment row in the email detail screen, using the tapped view's
 * tag as the row index.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.CollectionUtils;

class AttachmentClickListener2 implements View.OnClickListener {

    final EmailDetailActivity activity;

    AttachmentClickListener2(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void onClick(View v) {
        // An empty or null attachment list makes the click a no-op, so the tag is never read.
        if (!CollectionUtils.isEmpty(this.activity.attachments)) {
            // The tag must be an Integer; a null tag throws on unboxing, and an index beyond the
            // list throws from get.
            int position = (Integer) v.getTag();
            this.activity.showAttachmentActions((Attachment) this.activity.attachments.get(position), position);
        }
    }
}
