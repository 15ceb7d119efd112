package com.elnoren.mobile.opencourse;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared open course (type 21).
 */
public class ViewAttachmentOpenCourse extends AttachmentCardView {

    public ViewAttachmentOpenCourse(Context context) {
        super(context, "公开课");
    }
}
