/*
 * Closes the progress dialog, opens the home screen and then finishes the switch-account screen,
 * so it does not stay in the back stack.
 */
package com.elnoren.email.activity;

class SwitchAccountLoginSuccessRunnable implements Runnable {

    final SwitchAccountLoginCallback callback;

    SwitchAccountLoginSuccessRunnable(SwitchAccountLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.dismissProgressDialog();
        callback.loginTask.activity.openHome();
        callback.loginTask.activity.finish();
    }
}
