/*
 * Refreshes the mail count through MailCountManager using the home activity's context, so it can
 * be handed to any executor or handler.
 */
package com.elnoren.email.activity;

import com.elnoren.email.manager.MailCountManager;

class StartPushTask implements Runnable {

    final EmailPullHomeActivity activity;

    StartPushTask(EmailPullHomeActivity emailPullHomeActivity) {
        this.activity = emailPullHomeActivity;
    }

    public void run() {
        MailCountManager.getInstance().updateCount(this.activity.getContext());
    }
}
