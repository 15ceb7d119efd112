/*
 * Receives text from an input dialog, closes that dialog, and then passes the text to the
 * fragment's onTopicInput.
 */
package com.elnoren.mobile.group.branch;

import com.fanzhou.widget.InputDialog;

class TopicInputCallback implements InputDialog.OnInputListener {
    final ResourceTopicListFragment fragment;
    final InputDialog dialog;

    TopicInputCallback(ResourceTopicListFragment fragment, InputDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onInput(String content) {
        dialog.dismiss();
        fragment.onTopicInput(content);
    }
}
