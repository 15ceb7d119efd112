/*
 * Attachment card that only hands its own fixed label string to the AttachmentCardView
 * constructor.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared slide chapter (type 26).
 */
public class ViewAttachmentPptChapter extends AttachmentCardView {

    public ViewAttachmentPptChapter(Context context) {
        super(context, "课件章节");
    }
}
