/*
 * Posted to the UI thread by AddAccountLoginCallback; shows the toString text of
 * AUTHENTICATIONFAILED as a toast on the add-account activity, which it reaches through the
 * callback's task.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class AddAccountLoginFailureToastRunnable implements Runnable
{
	final AddAccountLoginCallback callback;

	AddAccountLoginFailureToastRunnable(AddAccountLoginCallback addAccountLoginCallback)
	{
		this.callback = addAccountLoginCallback;
	}

	@Override
	public void run()
	{
		ToastUtils.show(callback.task.activity,
				LoginError.AUTHENTICATIONFAILED.toString());
	}
}
