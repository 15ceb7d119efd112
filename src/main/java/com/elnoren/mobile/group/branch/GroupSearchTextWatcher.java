/*
 * Only afterTextChanged acts. On every edit it passes the whole current text, not just the changed
 * span, to the search activity's select fragment, so each keystroke filters again. The other two
 * callbacks do nothing.
 */
package com.elnoren.mobile.group.branch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the search text to the picker.
 */
class GroupSearchTextWatcher implements TextWatcher {
    private final GroupSelectorSearchActivity activity;

    GroupSearchTextWatcher(GroupSelectorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.selectFragment.onSearchTextChanged(s.toString());
    }
}
