package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A long press on a note image's picture goes to the content listener.
 */
class ImageLongClickListener implements View.OnLongClickListener {
    final NoteImageView owner;

    ImageLongClickListener(NoteImageView view) {
        this.owner = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener == null) {
            return false;
        }
        owner.listener.onImageLongClick(owner.noteImage, owner.position);
        return true;
    }
}
