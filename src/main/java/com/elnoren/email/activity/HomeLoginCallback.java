/*
 * Handles the result of validating a full ServerInfo from the home screen. The Object arguments
 * are cast to a Session or a MessagingException. A non-null session is stored in AppConfig and
 * SessionHolder, and the ServerInfo is saved through ConfigValidator before it is reset and
 * re-initialised. HomeLoginSuccessRunnable then refreshes the account and the mail list. An
 * authentication failure posts HomeLoginFailRunnable; any other error only hides loading.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.SessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

class HomeLoginCallback implements LoginResultCallback {

    final HomeLoginRunnable loginTask;

    HomeLoginCallback(HomeLoginRunnable loginTask) {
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
        // A null session saves nothing and posts no runnable.
        if (null != session) {
            AppConfig.mailSession = session;
            SessionHolder.getInstance().setSession(session);

            ConfigValidator.saveServerInfo(loginTask.info);
            ConfigValidator.reset();
            ConfigValidator.init(loginTask.activity);
            loginTask.activity.runOnUiThread(new HomeLoginSuccessRunnable(this));
        }
    }

    public void handleLoginError(MessagingException messagingException) {
        // Every failure closes the progress dialog; only the authentication-failure code also
        // shows the toast.
        if (String.valueOf(messagingException.getLocalizedMessage()).contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            loginTask.activity.runOnUiThread(new HomeLoginFailRunnable(this));
        } else {
            loginTask.activity.hideLoading();
        }
    }
}
