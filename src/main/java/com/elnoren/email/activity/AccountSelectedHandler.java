/*
 * Switches the home screen to the account picked in SwitchAccountPopup by clearing the current
 * account state and then loading the server info stored for the chosen login name.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.User;
import com.elnoren.email.view.SwitchAccountPopup;

class AccountSelectedHandler implements SwitchAccountPopup.OnUserSelectedListener {

    final EmailPullHomeActivity activity;

    AccountSelectedHandler(EmailPullHomeActivity emailPullHomeActivity) {
        this.activity = emailPullHomeActivity;
    }

    @Override
    public void onUserSelected(User selectedUser) {
        // A null selection is ignored, so the current account stays untouched.
        if (selectedUser != null) {
            // The reset runs before updateAccount so that state from the previous account is
            // cleared before the new one is applied.
            this.activity.resetAccountState();
            this.activity.updateAccount(this.activity.getServerInfo(selectedUser.getLoginName()));
        }
    }
}
