/*
 * Handles the SMTP verification result for an AddAccountLoginTask. On success it saves the
 * account, publishes the session through AppConfig and SessionHolder, stores the login name with
 * the activity's password and reinitializes ConfigValidator. It then posts
 * AddAccountLoginSuccessRunnable to the UI thread. On failure it hides loading and shows a toast
 * only for authentication errors.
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
class AddAccountLoginCallback implements LoginResultCallback
{
	final AddAccountLoginTask task;

	AddAccountLoginCallback(AddAccountLoginTask addAccountLoginTask)
	{
		this.task = addAccountLoginTask;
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
		if (session != null)
		{
			task.activity.saveAccount();
			// 设置全局session
			AppConfig.mailSession = session;
			SessionHolder.getInstance().setSession(session);
			// 设置用户登录信息
			ConfigValidator.saveAccount(task.serverInfo.getLoginName(),
					task.activity.password);
			ConfigValidator.reset();
			ConfigValidator.init(task.activity);
			task.activity.runOnUiThread(new AddAccountLoginSuccessRunnable(this));
		}
	}

	public void onLoginFailure(MessagingException e)
	{
		task.activity.dismissLoading();
		if (String.valueOf(e.getLocalizedMessage())
				.contains(LoginError.AUTHENTICATIONFAILED.getErrorCode()))
		{
			task.activity.runOnUiThread(new AddAccountLoginFailureToastRunnable(this));
		}
	}
}
