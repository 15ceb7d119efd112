/*
 * Finishes a successful settings login by closing the progress dialog and opening the home screen.
 */
package com.elnoren.email.activity;

class ServerSettingLoginSuccessRunnable implements Runnable {

    final ServerSettingLoginCallback callback;

    ServerSettingLoginSuccessRunnable(ServerSettingLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.dismissProgressDialog();
        callback.loginTask.activity.openHome();
    }
}
