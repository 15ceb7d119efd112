package com.elnoren.mobile.note.widget;

/**
 * A long press on a note image's row goes to the content listener, as one on its picture does.
 */
class ItemLongClickListener extends ImageLongClickListener {

    ItemLongClickListener(NoteImageView view) {
        super(view);
    }
}
