/*
 * Posted for an authentication failure: closes the switch-account screen's progress dialog and
 * shows LoginError's authentication-failure text, leaving the screen open.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class SwitchAccountLoginFailRunnable implements Runnable {

    final SwitchAccountLoginCallback callback;

    SwitchAccountLoginFailRunnable(SwitchAccountLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.dismissProgressDialog();
        ToastUtils.show(callback.loginTask.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}
