/*
 * Reports every change in the rich-text body editor to the compose activity through
 * onContentChanged; the new text itself is not used.
 */
package com.elnoren.email.activity;

import jp.wasabeef.richeditor.RichEditor;

class EditEmailTextChangeListener implements RichEditor.OnTextChangeListener {
    final EditEmailActivity activity;

    EditEmailTextChangeListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChange(String text) {
        activity.onContentChanged();
    }
}
