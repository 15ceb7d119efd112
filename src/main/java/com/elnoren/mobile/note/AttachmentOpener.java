package com.elnoren.mobile.note;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

/**
 * Joins an attachment card to the attachment it shows: a tap opens it.
 */
public class AttachmentOpener {

    /** Keeps the attachment on its card (the card's tag) and opens it on a tap. */
    public static void bind(ViewAttachment view, Attachment attachment) {
        view.setTag(attachment);
        view.setOnClickListener(new AttachmentClickListener(attachment));
    }
}
