/*
 * Verifies an SMTP login with the account and password captured at construction, and passes the
 * result to an AccountLoginCallback that reads those same fields back through this task.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.MailSender;

/**
 * 登录任务
 */
class AccountLoginTask implements Runnable
{
	final AccountServerSettingActivity activity;

	final String account;
	final String password;

	AccountLoginTask(AccountServerSettingActivity activity, String account, String password)
	{
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run()
	{
		MailSender sender = new MailSender();
		sender.verifySmtpAccount(account, password, new AccountLoginCallback(this));
	}

}
