/*
 * Shows the AUTHENTICATIONFAILED text as a toast on the server-setting activity, reached through
 * the callback's task; AccountLoginCallback posts it with runOnUiThread.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class LoginFailureToastRunnable implements Runnable
{
	final AccountLoginCallback loginCallback;

	LoginFailureToastRunnable(AccountLoginCallback callback)
	{
		this.loginCallback = callback;
	}

	@Override
	public void run()
	{
		ToastUtils.show(loginCallback.loginTask.activity,
				LoginError.AUTHENTICATIONFAILED.toString());
	}
}
