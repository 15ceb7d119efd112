package com.elnoren.mobile.live;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches between the praise and the send button as the input empties or fills.
 */
class InputTextWatcher implements TextWatcher {
    final LiveCximFragment fragment;

    InputTextWatcher(LiveCximFragment fragment) {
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
        fragment.updateSendButtons();
    }
}
