/*
 * Loads the current folder's UID list from the server and drops UIDs that the folder's queued
 * failed operations, read from FailQueueDao, mark for removal. It sends the remaining UIDs to
 * listHandler as a long[] in MSG_UID_LIST_LOADED.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

/**
 * 加载服务器的uid列表
 */
class LoadAllUidsTask implements Runnable
{
	final BatchEditingEmailActivity activity;

	LoadAllUidsTask(BatchEditingEmailActivity batchEditingEmailActivity)
	{
		this.activity = batchEditingEmailActivity;
	}

	@Override
	public void run()
	{
		try
		{
			List<Long> receivers = MailHelper.create(activity)
					.fetchUidList(activity.folderName);
			List<MailInfo2> models = new FailQueueDao(activity).queryByFolder(activity.folderName);
			if (!CollectionUtils.isEmpty(models) && !CollectionUtils.isEmpty(receivers))
			{
				for (MailInfo2 model : models)
				{
					for (int i = receivers.size() - 1; i >= 0; i--)
					{
						// A record matches when the UID's decimal string equals its fromAddress,
						// ignoring case; because of the break, each record removes at most one
						// UID, found by scanning from the end.
						if (String.valueOf(receivers.get(i)).equalsIgnoreCase(model.getFromAddress()))
						{
							// A pending DELETE removes the UID, and so does a MOVE whose ccAddress
							// differs from the current folder name; a MOVE whose ccAddress equals
							// it keeps the UID. Example: [10, 11, 12] with a DELETE record for
							// "11" yields {10, 12}.
							if (model.getFlags() == FailedOptionType.DELETE.getType())
							{
								receivers.remove(i);
								break;
							}
							else if (model.getFlags() == FailedOptionType.MOVE.getType()
									&& !model.getCcAddress().equalsIgnoreCase(activity.folderName))
							{
								receivers.remove(i);
								break;
							}
						}
					}
				}
			}
			long[] longs = new long[receivers.size()];
			for (int i = 0; i < receivers.size(); i++)
			{
				longs[i] = receivers.get(i);
			}

			Message msg = activity.listHandler
					.obtainMessage(AppConfig.MSG_UID_LIST_LOADED);
			msg.obj = longs;
			msg.sendToTarget();
		}
		catch (Exception e)
		{
			LogUtil.error("BatchEditingEmailActivity.class", "getAllUIDList err== " + Log.getStackTraceString(e));
			// An empty MSG_LOAD_FINISHED ends the busy state without a toast.
			activity.listHandler.obtainMessage(AppConfig.MSG_LOAD_FINISHED, "").sendToTarget();
		}
	}
}
