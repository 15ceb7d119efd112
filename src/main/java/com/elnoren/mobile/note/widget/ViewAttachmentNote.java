package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared note (type 2).
 */
public class ViewAttachmentNote extends AttachmentCardView {

    public ViewAttachmentNote(Context context) {
        super(context, "笔记");
    }

    /** Whether the card shows the note's author (else its text). */
    public void setUserNameUsed(boolean used) {
        userNameUsed = used;
    }
}
