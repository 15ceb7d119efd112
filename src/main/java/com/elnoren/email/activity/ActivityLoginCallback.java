/*
 * Receives the outcome of an account check for AccountCheckTask's screen. onSuccess and onError
 * cast their Object argument to a Session or a MessagingException and pass it to the typed
 * handlers. A non-null session is stored in AppConfig and SessionHolder, ConfigValidator is reset
 * and re-initialised, and an empty message is sent to the screen's handler. An authentication
 * failure posts ActivityLoginFailRunnable for the toast.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.SessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

class ActivityLoginCallback implements LoginResultCallback {

    final AccountCheckTask activity;

    ActivityLoginCallback(AccountCheckTask activity) {
        this.activity = activity;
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

            ConfigValidator.reset();
            ConfigValidator.init(activity.activity);
            activity.activity.handler.obtainMessage().sendToTarget();
        }
        // This runs whether or not the session was null, so the progress dialog closes in both
        // cases.
        activity.activity.dismissProgressDialog();
    }

    public void handleLoginError(MessagingException messagingException) {
        activity.activity.dismissProgressDialog();
        activity.activity.handler.obtainMessage().sendToTarget();
        // String.valueOf turns a null message into the text "null", so this check runs without
        // throwing.
        if (String.valueOf(messagingException.getLocalizedMessage()).contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            activity.activity.runOnUiThread(new ActivityLoginFailRunnable(this));
        }
    }
}
