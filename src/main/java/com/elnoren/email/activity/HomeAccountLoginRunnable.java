/*
 * Job that checks an account name and password with MailSender.verifySmtpAccount, with
 * HomeAccountLoginCallback receiving the result. The callback and its runnables reach the home
 * screen through this job's activity field.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.MailSender;

class HomeAccountLoginRunnable implements Runnable {

    final EmailPullHomeActivity activity;
    final String password;
    final String account;

    HomeAccountLoginRunnable(EmailPullHomeActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        new MailSender().verifySmtpAccount(account, password, new HomeAccountLoginCallback(this));
    }
}
