package com.elnoren.mobile.note;

/**
 * Told of taps on the images of a note's content.
 */
public interface NoteContentItemListener {
    void onImageClick(NoteImage image, int position);

    void onImageLongClick(NoteImage image, int position);
}
