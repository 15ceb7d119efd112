/*
 * Forwards a tap on an attachment row to the editing activity, which shows the attachment menu for
 * that row's position.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.adapter.AttachmentAdapter;

class AttachmentClickListener implements AttachmentAdapter.OnItemClickListener {
    final EditEmailActivity activity;

    AttachmentClickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.showAttachmentMenu(position);
    }
}
