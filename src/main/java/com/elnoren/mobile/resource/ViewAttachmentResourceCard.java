/*
 * Card view for a shared resource attachment of type 22; AttachmentCardView draws it, given the
 * label string passed here.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared resource card (type 22).
 */
public class ViewAttachmentResourceCard extends AttachmentCardView {

    public ViewAttachmentResourceCard(Context context) {
        super(context, "资源");
    }
}
