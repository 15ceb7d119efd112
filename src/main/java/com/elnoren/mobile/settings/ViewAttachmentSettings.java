/*
 * An AttachmentCardView whose only customisation is the label passed to its super constructor.
 */
package com.elnoren.mobile.settings;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared settings entry (type 24).
 */
public class ViewAttachmentSettings extends AttachmentCardView {

    public ViewAttachmentSettings(Context context) {
        super(context, "设置");
    }
}
