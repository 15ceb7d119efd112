/*
 * Shows the authentication-failure toast on the account-check screen; ActivityLoginCallback posts
 * it through runOnUiThread.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class ActivityLoginFailRunnable implements Runnable {

    final ActivityLoginCallback callback;

    ActivityLoginFailRunnable(ActivityLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.activity.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}
