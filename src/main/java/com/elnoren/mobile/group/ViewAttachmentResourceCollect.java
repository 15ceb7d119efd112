/*
 * Passes its kind's name to the card, which shows it wherever the attachment fills nothing.
 */
package com.elnoren.mobile.group;

import android.content.Context;

/**
 * A shared collected resource (type 7).
 */
public class ViewAttachmentResourceCollect extends AttachmentCardView {

    public ViewAttachmentResourceCollect(Context context) {
        super(context, "收藏");
    }
}
