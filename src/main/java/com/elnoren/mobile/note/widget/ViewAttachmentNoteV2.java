package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared note of the newer format (types 10, 11).
 */
public class ViewAttachmentNoteV2 extends AttachmentCardView {

    public ViewAttachmentNoteV2(Context context) {
        super(context, "笔记");
    }
}
