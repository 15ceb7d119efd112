/*
 * Opens the note detail screen for one note on click, through the fragment host rather than by
 * starting an activity.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.ui.NoteDetailFragment;

class OpenNoteDetailListener implements View.OnClickListener {

    final TopicItemView owner;
    final NoteInfo noteInfo;
    final int readCount;
    final FragmentHost host;


    OpenNoteDetailListener(TopicItemView view, NoteInfo noteInfo, int readCount, FragmentHost host) {
        this.owner = view;
        this.noteInfo = noteInfo;
        this.readCount = readCount;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The intent names a fragment class and carries the note's cid under "noteId" and the read
        // count captured at construction under "readCount".
        Intent intent = new Intent(owner.getContext(), NoteDetailFragment.class);
        intent.putExtra("noteId", noteInfo.getCid());
        intent.putExtra("readCount", readCount);
        host.startFragment(intent);
    }
}
