/*
 * Attachment card whose only code is passing a fixed label string to the AttachmentCardView
 * constructor.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared voice note (types 28, 29).
 */
public class ViewAttachmentVoiceNote extends AttachmentCardView {

    public ViewAttachmentVoiceNote(Context context) {
        super(context, "语音笔记");
    }
}
