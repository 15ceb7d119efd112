/*
 * Posted after an authentication failure: hides the home screen's loading view, clears
 * passwordVerified and shows the password dialog again.
 */
package com.elnoren.email.activity;

class HomeAccountLoginFailRunnable implements Runnable {

    final HomeAccountLoginCallback callback;

    HomeAccountLoginFailRunnable(HomeAccountLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.hideLoading();
        callback.loginTask.activity.passwordVerified = false;
        callback.loginTask.activity.showPasswordDialog();
    }
}
