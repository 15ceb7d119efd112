package com.elnoren.mobile.group;

import android.content.Context;

/**
 * A shared subject, newspaper, web reading or periodical (types 3-6).
 */
public class ViewAttachmentWebApp extends AttachmentCardView {

    public ViewAttachmentWebApp(Context context) {
        super(context, "专题");
    }
}
