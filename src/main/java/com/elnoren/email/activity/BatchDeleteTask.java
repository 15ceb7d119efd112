/*
 * Deletes the selected messages of the current folder on the IMAP server and then reports to the
 * activity's resultHandler. In the folder whose name is stored under sp_delete_folder_name,
 * messages are flagged DELETED in place. In any other folder they are moved to
 * AppConfig.TRASH_FOLDER. On failure it builds one MailInfo2 record per selected email describing
 * the operation that failed and sends the records with MSG_OPERATION_FAILED.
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
 * 批量删除 移动
 */
class BatchDeleteTask implements Runnable
{
	final BatchEditingEmailActivity activity;

	BatchDeleteTask(BatchEditingEmailActivity batchEditingEmailActivity)
	{
		this.activity = batchEditingEmailActivity;
	}

	@Override
	public void run()
	{
		try
		{
			// The same stored folder-name check is repeated in the failure path, so the records
			// describe the same operation that was attempted here.
			if (activity.folderName.equals(activity.spConfigHelper.getString("sp_delete_folder_name")))
			{
				ImapMailHelper.getInstance(AppContextHolder.getContext())
						.setMessagesFlagByUid(activity.folderName,
								activity.getMsgUids(), Flags.Flag.DELETED);
			}
			else
			{
				ImapMailHelper.getInstance(AppContextHolder.getContext())
						.moveMessagesByUid(activity.folderName,
								activity.getMsgUids(), AppConfig.TRASH_FOLDER);
			}
			Message msg = activity.resultHandler
					.obtainMessage(AppConfig.MSG_BATCH_DELETE);
			msg.sendToTarget();
		}
		catch (Exception e)
		{
			LogUtil.error("BatchEditingEmailActivity.class", "批量删除失败== " + Log.getStackTraceString(e));
			// The list is sent even when it stays empty, so MSG_OPERATION_FAILED still goes out
			// when no email is selected.
			List<MailInfo2> models = new ArrayList<>();
			if (!CollectionUtils.isEmpty(activity.adapter.getSelectedEmails()))
			{
				for (int i = 0; i < activity.adapter.getSelectedEmails().size(); i++)
				{
					Email email = (Email) activity.adapter.getSelectedEmails().get(i);
					if (activity.folderName.equals(activity.spConfigHelper.getString("sp_delete_folder_name")))
					{
						// DELETE records carry TRASH_FOLDER as their folder name, while the MOVE
						// records below carry the source folder with TRASH_FOLDER as the target.
						MailInfo2 mailInfo2 = activity.buildMailInfo(email, FailedOptionType.DELETE.getType());
						mailInfo2.setCreateTime(System.currentTimeMillis());
						mailInfo2.setFolderName(AppConfig.TRASH_FOLDER);
						models.add(mailInfo2);
					}
					else
					{
						MailInfo2 mailInfo2 = activity.buildMailInfo(email, FailedOptionType.MOVE.getType());
						mailInfo2.setFolderName(activity.folderName);
						mailInfo2.setCreateTime(System.currentTimeMillis());
						mailInfo2.setTargetFolder(AppConfig.TRASH_FOLDER);
						models.add(mailInfo2);
					}
				}
			}
			Message msg = activity.resultHandler
					.obtainMessage(AppConfig.MSG_OPERATION_FAILED);
			msg.obj = models;
			msg.sendToTarget();
		}
	}
}
