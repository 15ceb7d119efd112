/*
 * Handles validation of the chosen account's ServerInfo on the switch-account screen. A non-null
 * session is stored in AppConfig and SessionHolder, and the ServerInfo is saved through
 * ConfigValidator, which is then reset and re-initialised. SwitchAccountLoginSuccessRunnable is
 * posted to open home and finish this screen. Authentication failures post
 * SwitchAccountLoginFailRunnable instead.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.SessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

class SwitchAccountLoginCallback implements LoginResultCallback {

    final SwitchAccountLoginRunnable loginTask;

    SwitchAccountLoginCallback(SwitchAccountLoginRunnable loginTask) {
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
        if (null != session) {
            AppConfig.mailSession = session;
            SessionHolder.getInstance().setSession(session);

            ConfigValidator.saveServerInfo(loginTask.info);
            ConfigValidator.reset();
            ConfigValidator.init(loginTask.activity);
            loginTask.activity.runOnUiThread(new SwitchAccountLoginSuccessRunnable(this));
        }
    }

    public void handleLoginError(MessagingException messagingException) {
        // Every failure closes the progress dialog; only an authentication failure also shows the toast.
        String message = messagingException.getLocalizedMessage();
        // A null message counts as a non-authentication failure and takes the else branch.
        if (message != null && message.contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            loginTask.activity.runOnUiThread(new SwitchAccountLoginFailRunnable(this));
        } else {
            loginTask.activity.dismissProgressDialog();
        }
    }
}
