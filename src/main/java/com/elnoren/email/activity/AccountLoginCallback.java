/*
 * Receives the SMTP verification result for an AccountLoginTask and casts it to a Session or a
 * MessagingException before updating AccountServerSettingActivity. On success it saves the
 * account, publishes the session through AppConfig and SessionHolder, stores the credentials and
 * reinitializes ConfigValidator. It then opens the mailbox on a first login and finishes with a
 * result otherwise. On failure it hides the loading indicator and posts a toast only for
 * authentication errors.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.SessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * 登录结果回调函数
 */
class AccountLoginCallback implements LoginResultCallback
{
	final AccountLoginTask loginTask;

	AccountLoginCallback(AccountLoginTask accountLoginTask)
	{
		this.loginTask = accountLoginTask;
	}

	@Override
	public void onError(Object errorData)
	{
		onLoginFailure((MessagingException) errorData);
	}

	@Override
	public void onSuccess(Object successData)
	{
		onLoginSuccess((Session) successData);
	}

	public void onLoginSuccess(Session session)
	{
		// A null session skips every step below, including dismissLoading.
		if (session != null)
		{
			loginTask.activity.saveAccount();
			// 设置全局session
			AppConfig.mailSession = session;
			SessionHolder.getInstance().setSession(session);
			// 设置用户登录信息
			ConfigValidator.saveAccount(loginTask.account,
					loginTask.password);
			// The credentials are saved before reset and init run, so init(activity) only executes
			// after the new account is stored.
			ConfigValidator.reset();
			ConfigValidator.init(loginTask.activity);
			loginTask.activity.dismissLoading();

			if (loginTask.activity.isFirstLogin)
			{
				loginTask.activity.openMailbox();
			}
			else
			{
				loginTask.activity.finishWithResult();
			}
		}
	}

	public void onLoginFailure(MessagingException e)
	{
		loginTask.activity.dismissLoading();
		// String.valueOf turns a null message into "null", so this check cannot throw; errors
		// without the authentication code only hide the loading indicator.
		if (String.valueOf(e.getLocalizedMessage())
				.contains(LoginError.AUTHENTICATIONFAILED.getErrorCode()))
		{
			loginTask.activity.runOnUiThread(new LoginFailureToastRunnable(this));
		}
	}
}
