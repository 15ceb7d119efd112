package com.elnoren.mobile.group;

import android.content.Context;

/**
 * A shared topic (attachment type 1).
 */
public class ViewAttachmentTopic extends AttachmentCardView {

    public ViewAttachmentTopic(Context context) {
        super(context, "话题");
    }
}
