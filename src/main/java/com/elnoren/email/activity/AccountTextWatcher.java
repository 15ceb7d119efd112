/*
 * Copies whether the watched account field holds any text into the activity's hasText flag, then
 * has the activity recompute its button state from that flag.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.AutoClearEditText;

class AccountTextWatcher implements AutoClearEditText.AutoClearTextChangeListener {
    final AccountActivity activity;

    AccountTextWatcher(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        if (s.length() > 0) {
            activity.hasText = true;
        } else {
            activity.hasText = false;
        }
        activity.refreshButtonState();
    }
}
