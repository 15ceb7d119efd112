/*
 * Handles the result of re-checking a saved account's password on the home screen. The Object
 * arguments are cast to a Session or a MessagingException and passed to the typed handlers. On
 * success the session is stored in AppConfig and SessionHolder, ConfigValidator is reset and
 * re-initialised, and HomeAccountLoginSuccessRunnable is posted. An authentication failure posts
 * HomeAccountLoginFailRunnable, which reopens the password dialog.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.SessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

class HomeAccountLoginCallback implements LoginResultCallback {

    final HomeAccountLoginRunnable loginTask;

    HomeAccountLoginCallback(HomeAccountLoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onError(Object param) {
        handleLoginError((MessagingException) param);
    }

    @Override
    public void onSuccess(Object param) {
        handleLoginSuccess((Session) param);
    }

    public void handleLoginSuccess(Session session) {
        // A null session posts neither runnable, so the loading view and the passwordVerified flag
        // stay as they were.
        if (null != session) {
            AppConfig.mailSession = session;
            SessionHolder.getInstance().setSession(session);

            ConfigValidator.reset();
            ConfigValidator.init(loginTask.activity);
            loginTask.activity.runOnUiThread(new HomeAccountLoginSuccessRunnable(this));
        }
    }

    public void handleLoginError(MessagingException messagingException) {
        // Only an authentication failure prompts for the password again; other errors only close
        // the progress dialog.
        if (String.valueOf(messagingException.getLocalizedMessage()).contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            loginTask.activity.runOnUiThread(new HomeAccountLoginFailRunnable(this));
        } else {
            loginTask.activity.hideLoading();
        }
    }
}
