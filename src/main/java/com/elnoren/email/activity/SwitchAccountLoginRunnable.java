/*
 * Job that validates the chosen account's ServerInfo with MailSender.validateSmtpServer.
 * SwitchAccountLoginCallback reads info back from it to save it once a session is returned.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.utils.MailSender;

class SwitchAccountLoginRunnable implements Runnable {

    final SwitchAccountActivity activity;
    final ServerInfo info;

    SwitchAccountLoginRunnable(SwitchAccountActivity activity, ServerInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        new MailSender().validateSmtpServer(info, new SwitchAccountLoginCallback(this));
    }
}
