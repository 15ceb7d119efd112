package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared promotion link (type 19); option is the caller's display option.
 */
public class ViewAttachmentPromoteUrl extends AttachmentCardView {

    public ViewAttachmentPromoteUrl(Context context, int option) {
        super(context, "推广");
    }
}
