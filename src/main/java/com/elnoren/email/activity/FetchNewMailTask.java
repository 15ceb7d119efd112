/*
 * Downloads the messages with the given UIDs from the current folder through MailHelper and hands
 * the resulting MailReceiver list to the activity's listHandler as MSG_NEW_MAIL_LOADED. The list
 * returned by fetchReceiversByUids is placed directly in the message object.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

class FetchNewMailTask implements Runnable
{
	final BatchEditingEmailActivity activity;
	/**
	 * The array is kept as passed, so changes the caller makes before run executes are seen by the
	 * fetch.
	 */
	final long[] uids;

	FetchNewMailTask(BatchEditingEmailActivity batchEditingEmailActivity, long[] longs)
	{
		this.activity = batchEditingEmailActivity;
		this.uids = longs;
	}

	@Override
	public void run()
	{
		// Uses the application context rather than the activity. On failure the error is logged
		// and MSG_LOAD_FINISHED is sent instead of MSG_NEW_MAIL_LOADED.
		try
		{
			List<MailReceiver> receivers = MailHelper.create(AppContextHolder.getContext())
					.fetchReceiversByUids(activity.folderName, uids);
			Message msg = activity.listHandler
					.obtainMessage(AppConfig.MSG_NEW_MAIL_LOADED);
			msg.obj = receivers;
			msg.sendToTarget();
		}
		catch (Exception e)
		{
			LogUtil.error("BatchEditingEmailActivity.class", "getNewMailMsg err== " + Log.getStackTraceString(e));
			activity.listHandler.obtainMessage(AppConfig.MSG_LOAD_FINISHED, "").sendToTarget();
		}
	}
}
