/*
 * Ends a successful password check: hides loading, then calls onPasswordVerified, and sets
 * passwordVerified only after that, so the method still sees the earlier flag value.
 */
package com.elnoren.email.activity;

class HomeAccountLoginSuccessRunnable implements Runnable {

    final HomeAccountLoginCallback callback;

    HomeAccountLoginSuccessRunnable(HomeAccountLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.hideLoading();
        callback.loginTask.activity.onPasswordVerified();
        callback.loginTask.activity.passwordVerified = true;
    }
}
