package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.EmailDataLoader;

class EmailDetailLoadCallback implements EmailDataLoader.EmailLoadListener {
    final EmailDetailActivity activity;

    EmailDetailLoadCallback(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Email email) {
        // Only a loaded mail is shown and broadcast. A null mail or a failure just closes the
        // progress dialog.
        if (email != null) {
            activity.displayEmail(email);
            activity.sendRefreshBroadcast("action_update_single_email");
        }
        activity.dismissProgressDialog();
    }

    @Override
    public void onFailure() {
        activity.dismissProgressDialog();
    }
}
