/*
 * Card view whose only addition is the fixed label it passes to AttachmentCardView.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared course activity (type 15).
 */
public class ViewAttachmentChatCourse extends AttachmentCardView {

    public ViewAttachmentChatCourse(Context context) {
        super(context, "课程");
    }
}
