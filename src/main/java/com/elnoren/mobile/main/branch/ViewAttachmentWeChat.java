/*
 * Passes a fixed text to AttachmentCardView's two-argument constructor; everything else comes from
 * the base card.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared WeChat article (type 20).
 */
public class ViewAttachmentWeChat extends AttachmentCardView {

    public ViewAttachmentWeChat(Context context) {
        super(context, "公众号");
    }
}
