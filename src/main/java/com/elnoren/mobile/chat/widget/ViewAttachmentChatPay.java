package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared payment card (type 23, missions of kind 37).
 */
public class ViewAttachmentChatPay extends AttachmentCardView {

    public ViewAttachmentChatPay(Context context) {
        super(context, "付费");
    }
}
