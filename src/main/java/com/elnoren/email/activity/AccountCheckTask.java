/*
 * Asks MailSender to verify the SMTP login held in the activity's account and password fields, and
 * hands the result to an ActivityLoginCallback wrapping this task.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.MailSender;

class AccountCheckTask implements Runnable {

    final AccountActivity activity;

    AccountCheckTask(AccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    public void run() {
        // The verification runs on whatever thread calls run(); the callback reaches the activity
        // back through this task's activity field.
        new MailSender().verifySmtpAccount(this.activity.account, this.activity.password, new ActivityLoginCallback(this));
    }
}
