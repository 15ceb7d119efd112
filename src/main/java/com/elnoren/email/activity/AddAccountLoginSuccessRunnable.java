/*
 * Runs on the UI thread after a successful add-account login, hiding the loading indicator first
 * and then opening the mailbox.
 */
package com.elnoren.email.activity;

class AddAccountLoginSuccessRunnable implements Runnable
{
	final AddAccountLoginCallback callback;

	AddAccountLoginSuccessRunnable(AddAccountLoginCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.task.activity.dismissLoading();
		callback.task.activity.openMailbox();
	}
}
