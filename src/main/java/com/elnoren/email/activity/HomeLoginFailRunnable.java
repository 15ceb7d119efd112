/*
 * Posted after an authentication failure during server validation: hides the home screen's loading
 * view, then shows LoginError's authentication-failure text as a toast.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class HomeLoginFailRunnable implements Runnable {

    final HomeLoginCallback callback;

    HomeLoginFailRunnable(HomeLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginTask.activity.hideLoading();
        ToastUtils.show(callback.loginTask.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}
