package com.elnoren.mobile.login.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The account service that screens bind to; its binder is handed to the parts that act for the user.
 */
public class AccountService extends Service {
    private final AccountBinder binder = new AccountBinder();

    public class AccountBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
