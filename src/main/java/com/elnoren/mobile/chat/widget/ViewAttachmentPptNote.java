/*
 * Card view for a slide note; it only passes its fixed label to AttachmentCardView.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared slide note (type 31).
 */
public class ViewAttachmentPptNote extends AttachmentCardView {

    public ViewAttachmentPptNote(Context context) {
        super(context, "课件笔记");
    }
}
