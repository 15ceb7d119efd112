/*
 * Fetches the full details of each given email from the server by UID in the current folder and
 * writes them to the local store through MailInfoModel. It then notifies the activity's
 * listHandler once. Each email has its own try block, so a failure is logged and the loop moves
 * on.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

/**
 * 批量获取邮件详情
 */
class BatchFetchDetailsTask implements Runnable
{
	final BatchEditingEmailActivity activity;
	final List emails;

	BatchFetchDetailsTask(BatchEditingEmailActivity activity, List emails)
	{
		this.activity = activity;
		this.emails = emails;
	}

	@Override
	public void run()
	{
		// The lock is this task instance, so it only serializes concurrent runs of the same task
		// object.
		synchronized (this)
		{
			// Example: with three emails where the third fails, the message carries the second
			// email's ID; if all three fail it carries null.
			Object lastMessageId = null;
			for (int i = 0; i < emails.size(); i++)
			{
				try
				{
					Email email = (Email) emails.get(i);
					MailReceiver mailReceiver = MailHelper.create
							(activity).fetchReceiverByUid(activity.folderName,
							Long.valueOf(email.getMsgUID()));
					new MailInfoModel(activity)
							.updateMailByMsgUid(mailReceiver, activity.folderName, Long.valueOf(email.getMsgUID()));
					// MSG_DETAIL_FETCHED is sent once after the loop, even when every fetch failed,
					// carrying the message ID of the last email that was fetched.
					lastMessageId = mailReceiver.getMessageID();
				}
				catch (Exception e)
				{
					LogUtil.error("BatchEditingEmailActivity.class",
							" Db getMailDetail== " + Log.getStackTraceString(e));
				}
			}
			Message msg = activity.listHandler
					.obtainMessage(AppConfig.MSG_DETAIL_FETCHED);
			msg.obj = lastMessageId;
			msg.sendToTarget();
		}
	}
}
