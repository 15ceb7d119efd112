/*
 * Verifies SMTP credentials using the ServerInfo login name and the activity's password field,
 * read when run executes, and hands the outcome to an AddAccountLoginCallback bound to this task.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.utils.MailSender;

/**
 * 登录任务
 */
class AddAccountLoginTask implements Runnable
{
	final AddAccountActivity activity;
	final ServerInfo serverInfo;

	AddAccountLoginTask(AddAccountActivity activity, ServerInfo serverInfo)
	{
		this.activity = activity;
		this.serverInfo = serverInfo;
	}

	@Override
	public void run()
	{
		MailSender sender = new MailSender();
		sender.verifySmtpAccount(serverInfo.getLoginName(), activity.password,
				new AddAccountLoginCallback(this));
	}

}
