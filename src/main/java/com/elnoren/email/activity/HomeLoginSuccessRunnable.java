/*
 * After a successful validation, hides loading, refreshes the account display and then reloads the
 * email list.
 */
package com.elnoren.email.activity;

class HomeLoginSuccessRunnable implements Runnable {

    final HomeLoginCallback callback;

    HomeLoginSuccessRunnable(HomeLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.hideLoading();

        callback.loginTask.activity.refreshAccount();
        callback.loginTask.activity.refreshEmails();
    }
}
