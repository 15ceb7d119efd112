/*
 * Job that validates a ServerInfo with MailSender.validateSmtpServer. HomeLoginCallback reads info
 * and activity back from it to save the server settings and update the home screen.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.utils.MailSender;

class HomeLoginRunnable implements Runnable {

    final EmailPullHomeActivity activity;
    final ServerInfo info;

    HomeLoginRunnable(EmailPullHomeActivity activity, ServerInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        new MailSender().validateSmtpServer(info, new HomeLoginCallback(this));
    }
}
