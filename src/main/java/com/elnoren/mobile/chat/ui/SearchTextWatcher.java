/*
 * Passes the whole field text to MessageListFragment.search after every edit, so each keystroke
 * triggers a reload.
 */
package com.elnoren.mobile.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the messages list as the user types.
 */
class SearchTextWatcher implements TextWatcher {
    private final MessageListFragment fragment;

    SearchTextWatcher(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so text made only of spaces becomes empty and the list shows the
        // categories as it does with no search.
        fragment.search(s.toString().trim());
    }
}
