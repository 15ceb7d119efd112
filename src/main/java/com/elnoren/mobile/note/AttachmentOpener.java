package com.elnoren.mobile.note;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

/**
 * Joins an attachment card to the attachment it shows.
 */
public class AttachmentOpener {

    /** Keeps the attachment on its card (the card's tag), for the screen that opens it. */
    public static void bind(ViewAttachment view, Attachment attachment) {
        view.setTag(attachment);
    }
}
