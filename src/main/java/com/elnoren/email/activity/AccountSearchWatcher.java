/*
 * Tracks whether AccountActivity's email input holds any text. Each change sets the activity's
 * hasText flag (true for one or more characters, false when empty) and then asks the activity to
 * refresh its button state.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.EmailAutoCompleteView;

class AccountSearchWatcher implements EmailAutoCompleteView.EmailTextChangeListener {

    final AccountActivity accountActivity;

    AccountSearchWatcher(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Override
    public void onTextChanged(CharSequence sequence) {
        if (sequence.length() > 0) {
            this.accountActivity.hasText = true;
        } else {
            this.accountActivity.hasText = false;
        }
        this.accountActivity.refreshButtonState();
    }

}
