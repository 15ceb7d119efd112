package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A tap on a note image's picture: the same as a tap on its row.
 */
class ImageClickListener implements View.OnClickListener {
    final NoteImageView owner;

    ImageClickListener(NoteImageView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.onClick(v);
    }
}
