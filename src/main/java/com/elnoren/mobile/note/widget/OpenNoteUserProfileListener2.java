/*
 * On click, opens the login-info activity for the note's creator: the creator id goes in the "uid"
 * extra and the item view's context starts it.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.NoteInfo;

class OpenNoteUserProfileListener2 implements View.OnClickListener {

    final TopicItemView owner;
    final NoteInfo noteInfo;

    OpenNoteUserProfileListener2(TopicItemView view, NoteInfo noteInfo) {
        this.owner = view;
        this.noteInfo = noteInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), LoginInfoActivity.class);
        intent.putExtra("uid", noteInfo.getCreaterId());
        owner.getContext().startActivity(intent);
    }
}
