package com.elnoren.email.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Told by ActivityLoginCallback (an empty message) when the account check has ended, passed or
 * not.
 */
class AccountCheckHandler extends Handler {
    final AccountActivity activity;

    AccountCheckHandler(AccountActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onCheckFinished();
    }
}
