/*
 * Sets the SEEN flag on the selected messages of the current folder on the IMAP server. It sends
 * MSG_BATCH_READ with arg1 = 1 before the server call. If the try block throws, it sends a second
 * MSG_BATCH_READ with arg1 = 0 that carries one READ MailInfo2 record per selected email. Success
 * sends no second message.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;

/**
 * 批量标记为已读
 */
class BatchMarkReadTask implements Runnable
{
	final BatchEditingEmailActivity activity;

	BatchMarkReadTask(BatchEditingEmailActivity batchEditingEmailActivity)
	{
		this.activity = batchEditingEmailActivity;
	}

	@Override
	public void run()
	{
		try
		{
			// 通知主线程 -- 开始执行
			Message msg = activity.resultHandler
					.obtainMessage(AppConfig.MSG_BATCH_READ);
			msg.arg1 = 1;
			msg.sendToTarget();
			// The start message is already queued, so the handler sees arg1 = 1 even when this
			// call fails moments later.
			ImapMailHelper.getInstance(AppContextHolder.getContext())
					.setMessagesFlagByUid(activity.folderName,
							activity.getMsgUids(), Flags.Flag.SEEN);
		}
		catch (Exception e)
		{
			LogUtil.error("BatchEditingEmailActivity.class", "批量标记已读失败== " + Log.getStackTraceString(e));
			List<MailInfo2> models = new ArrayList<>();
			if (!CollectionUtils.isEmpty(activity.adapter.getSelectedEmails()))
			{
				for (int j = 0; j < activity.adapter.getSelectedEmails().size(); j++)
				{
					Email email = (Email) activity.adapter.getSelectedEmails().get(j);
					MailInfo2 mailInfo2 = activity.buildMailInfo(email, FailedOptionType.READ.getType());
					mailInfo2.setFolderName(activity.folderName);
					// Each record pairs type READ with flag value 1 and the current folder, and is
					// timestamped when the failure is handled.
					mailInfo2.setFlagValue(1);
					mailInfo2.setCreateTime(System.currentTimeMillis());
					models.add(mailInfo2);
				}
			}
			Message msg = activity.resultHandler
					.obtainMessage(AppConfig.MSG_BATCH_READ);
			msg.obj = models;
			msg.arg1 = 0;
			msg.sendToTarget();
		}
	}
}
