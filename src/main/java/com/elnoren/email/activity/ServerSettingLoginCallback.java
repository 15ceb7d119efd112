/*
 * Handles the result of checking the account and password from the server settings screen. On a
 * non-null session, saveAccountBind runs first and the session is stored in AppConfig and
 * SessionHolder. The account and password are then saved through ConfigValidator before it is
 * reset and re-initialised. ServerSettingLoginSuccessRunnable opens the home screen.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.SessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

class ServerSettingLoginCallback implements LoginResultCallback {

    final ServerSettingLoginRunnable loginTask;

    ServerSettingLoginCallback(ServerSettingLoginRunnable loginTask) {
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
            loginTask.activity.saveAccountBind();
            AppConfig.mailSession = session;
            SessionHolder.getInstance().setSession(session);

            ConfigValidator.saveAccount(loginTask.account, loginTask.password);
            ConfigValidator.reset();
            ConfigValidator.init(loginTask.activity);
            loginTask.activity.runOnUiThread(new ServerSettingLoginSuccessRunnable(this));
        }
    }

    public void handleLoginError(MessagingException messagingException) {
        // Every failure closes the dialog before the message is checked. Only an authentication
        // failure adds the toast, and String.valueOf keeps a null message from throwing.
        loginTask.activity.dismissProgressDialog();
        if (String.valueOf(messagingException.getLocalizedMessage()).contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            loginTask.activity.runOnUiThread(new ServerSettingLoginFailRunnable(this));
        }
    }
}
