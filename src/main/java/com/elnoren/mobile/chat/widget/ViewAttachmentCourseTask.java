package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A course task (live course type 15/4, missions of kind 17).
 */
public class ViewAttachmentCourseTask extends AttachmentCardView {

    public ViewAttachmentCourseTask(Context context) {
        super(context, "课程任务");
    }
}
