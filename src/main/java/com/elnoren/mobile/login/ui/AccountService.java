package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The account service that screens bind to; its binder is handed to the parts that act for the user.
 */
public class AccountService extends Service {
    private final AccountBinder binder = new AccountBinder();

    private final List<LoginListener> loginListeners = new ArrayList<>();
    private final List<AccountStatusListener> statusListeners = new ArrayList<>();
    private final List<LogoutListener> logoutListeners = new ArrayList<>();

    /** Told the outcome of a sign-in or a profile fetch. */
    public interface AuthCallback {
        void onAuthComplete(UserInfo userInfo);

        void onAuthFailed(String msg);
    }

    public class AccountBinder extends Binder {

        /**
         * True when a user is signed in. The sign-in screens are not part of this app (a stand-in
         * hands the user in), so without one the caller is refused.
         */
        public boolean requireLogin(Activity activity, int requestCode, int flags) {
            return AccountManager.getInstance(AccountService.this).isLoggedIn();
        }

        /** True when the action must wait for a sign-in (nobody is signed in): the caller stops. */
        public boolean interceptIfNeeded(Activity activity, int requestCode, int flags) {
            return !AccountManager.getInstance(AccountService.this).isLoggedIn();
        }

        public void addLogoutListener(LogoutListener listener) {
            logoutListeners.add(listener);
        }

        public void removeLogoutListener(LogoutListener listener) {
            logoutListeners.remove(listener);
        }

        public void addLoginListener(LoginListener listener) {
            loginListeners.add(listener);
        }

        public void removeLoginListener(LoginListener listener) {
            loginListeners.remove(listener);
        }

        public void addStatusListener(AccountStatusListener listener) {
            statusListeners.add(listener);
        }

        public void removeStatusListener(AccountStatusListener listener) {
            statusListeners.remove(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
