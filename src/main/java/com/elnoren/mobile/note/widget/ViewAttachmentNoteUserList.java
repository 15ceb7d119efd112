package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared list of note users (type 25).
 */
public class ViewAttachmentNoteUserList extends AttachmentCardView {

    public ViewAttachmentNoteUserList(Context context) {
        super(context, "笔记");
    }
}
