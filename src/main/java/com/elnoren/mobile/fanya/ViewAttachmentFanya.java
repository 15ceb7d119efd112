package com.elnoren.mobile.fanya;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared course of the course platform (type 17).
 */
public class ViewAttachmentFanya extends AttachmentCardView {

    public ViewAttachmentFanya(Context context) {
        super(context, "课程");
    }
}
