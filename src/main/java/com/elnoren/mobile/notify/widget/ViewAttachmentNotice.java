package com.elnoren.mobile.notify.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared notice (type 8).
 */
public class ViewAttachmentNotice extends AttachmentCardView {

    public ViewAttachmentNotice(Context context) {
        super(context, "通知");
    }
}
