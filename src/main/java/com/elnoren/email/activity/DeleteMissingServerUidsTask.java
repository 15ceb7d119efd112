/*
 * Joins the given UIDs into a quoted, comma-separated string and passes it with the current folder
 * to MailInfoModel.deleteMissingMails. It then sends MSG_MISSING_MAIL_DELETED to listHandler. Any
 * exception sends an empty MSG_LOAD_FINISHED instead.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.utils.LogUtil;

/**
 * 删除缺失的邮件（当前文件夹下，更新服务器未包含的邮件）
 */
class DeleteMissingServerUidsTask implements Runnable
{
	final BatchEditingEmailActivity activity;
	final long[] uids;

	DeleteMissingServerUidsTask(BatchEditingEmailActivity batchEditingEmailActivity, long[] longs)
	{
		this.activity = batchEditingEmailActivity;
		this.uids = longs;
	}

	@Override
	public void run()
	{
		try
		{
			StringBuilder uidsBuffer = new StringBuilder();
			for (int i = 0; i < uids.length; i++)
			{
				// Each UID is wrapped in single quotes and followed by a comma, so {5, 9} becomes
				// "'5','9'," before the trailing comma is cut.
				uidsBuffer.append("'" + uids[i] + "'").append(",");
			}
			// Drops the trailing comma. An empty uids array makes lastIndexOf return -1, substring
			// throws, and the error is logged and ends the busy state.
			String uidsStr = uidsBuffer.toString().substring(0, uidsBuffer.toString().lastIndexOf(","));
			MailInfoModel mailInfoModel = new MailInfoModel(activity);
			mailInfoModel.deleteMissingMails(uidsStr, activity.folderName);
			activity.listHandler
					.obtainMessage(AppConfig.MSG_MISSING_MAIL_DELETED)
					.sendToTarget();
		}
		catch (Exception e)
		{
			LogUtil.error("BatchEditingEmailActivity.class", "deleteLocalServerHasNotExit err== " + Log.getStackTraceString(e));
			activity.listHandler.obtainMessage(AppConfig.MSG_LOAD_FINISHED, "").sendToTarget();
		}
	}
}
