/*
 * Job that checks the entered account and password with MailSender.verifySmtpAccount.
 * ServerSettingLoginCallback reads the account and password back from it to save them once the
 * check succeeds.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.MailSender;

class ServerSettingLoginRunnable implements Runnable {

    final ServerSettingActivity activity;
    final String account;
    final String password;

    ServerSettingLoginRunnable(ServerSettingActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        new MailSender().verifySmtpAccount(account, password, new ServerSettingLoginCallback(this));
    }
}
