/*
 * Attachment card whose only code passes a fixed label string to the AttachmentCardView
 * constructor.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared slide answer (type 27).
 */
public class ViewAttachmentPptAnswer extends AttachmentCardView {

    public ViewAttachmentPptAnswer(Context context) {
        super(context, "课件答题");
    }
}
