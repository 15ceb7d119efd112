/*
 * Shows the authentication-failure toast on the server settings screen. ServerSettingLoginCallback
 * has already closed the progress dialog before posting this.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class ServerSettingLoginFailRunnable implements Runnable {

    final ServerSettingLoginCallback callback;

    ServerSettingLoginFailRunnable(ServerSettingLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.loginTask.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}
