package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

/**
 * 更新新的邮件到本地
 */
class RefreshNewMailTask implements Runnable
{
	final BatchEditingEmailActivity activity;
	final List emails;

	RefreshNewMailTask(BatchEditingEmailActivity batchEditingEmailActivity, List list)
	{
		this.activity = batchEditingEmailActivity;
		this.emails = list;
	}

	@Override
	public void run()
	{
		// Saves the list under the current folder; MSG_NEW_MAIL_SAVED is sent only after the save
		// returns, and a failure is logged and ends the busy state.
		try
		{
			new MailInfoModel(activity).saveMailList(emails, activity.folderName);
			activity.listHandler
					.obtainMessage(AppConfig.MSG_NEW_MAIL_SAVED)
					.sendToTarget();
		}
		catch (Exception e)
		{
			LogUtil.error("BatchEditingEmailActivity.class",
					"refreshNewMsg err== " + Log.getStackTraceString(e));
			activity.listHandler.obtainMessage(AppConfig.MSG_LOAD_FINISHED, "").sendToTarget();
		}
	}
}
