package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.data.NoteStore;

/**
 * Forwards to the user's places, and remembers them as recent forward targets.
 */
public class ConversationForwarder {

    /** Remembers the notebook as a recent place to forward to. */
    public void save(Context context, NoteBook noteBook) {
        NoteStore.addRecent(context, new ForwardHistory(ForwardHistory.TYPE_NOTEBOOK, noteBook.getCid(), noteBook.getName()));
    }
}
