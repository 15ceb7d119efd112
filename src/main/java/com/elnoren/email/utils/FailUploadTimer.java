/*
 * Retries mail operations that failed earlier against the server. The constructor builds the queue
 * DAO, a handler that holds this timer through a weak reference, the retry task and a
 * java.util.Timer. Because the handler is built with no Looper, it runs on the thread that
 * constructs the timer. start schedules the task; stop cancels and drops both the timer and the
 * task, so calling start after stop does nothing. Each run reloads the shared failedOptions list
 * and reports every attempt to the handler, which then deletes the row or raises its attempt
 * count.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.dao.FailQueueDao;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FailUploadTimer {
	private static final String TAG = "FailUploadTimer.class";
	Context context;
	List<MailInfo2> failedOptions;
	FailQueueDao failedOptionDao;
	FailUploadHandler handler;
	private Timer timer;
	private TimerTask pollTask;
	private final static long RETRY_INTERVAL_MS = 1000;

	public FailUploadTimer(Context context) {
		this.context = context;
		failedOptionDao = new FailQueueDao(context);
		handler = new FailUploadHandler(this);
		pollTask = new FailUploadTimerTask(this);
		timer = new Timer();

	}

	public void start() {
		// The first run has no delay, and later runs come every 20 * 60 * 1000 ms, which is 20
		// minutes. A TimerTask can be scheduled only once, so start must be called at most once
		// per instance.
		if (timer != null)
			timer.scheduleAtFixedRate(pollTask, 0, 20 * 60 * 1000);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	/**
	 * These are the message codes that FailUploadTimerTask sends as literal numbers. Each
	 * operation has a success code, which removes the queued row, and a failure code, which keeps
	 * the row with a higher attempt count.
	 */
	private static final int MSG_MOVE = 0;
	private static final int MSG_MOVE_FAILED = 1;
	private static final int MSG_DELETE = 3;
	private static final int MSG_DELETE_FAILED = 4;
	private static final int MSG_READ = 5;
	private static final int MSG_READ_FAILED = 6;
	private static final int MSG_STAR = 7;
	private static final int MSG_STAR_FAILED = 8;

	/**
	 * The class is static and holds only a weak reference, so a pending message does not keep the
	 * timer alive. Once the timer has been collected, incoming messages are dropped.
	 */
	static class FailUploadHandler extends Handler {
		WeakReference<FailUploadTimer> owner;

		private FailUploadHandler(FailUploadTimer timer) {
			owner = new WeakReference<>(timer);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FailUploadTimer task = owner.get();
			if (task == null)
				return;
			String uid;
			int index;
			MailInfo2 temp2;
			switch (msg.what) {
			// After a successful retry, the queued row is removed by the UID string carried in
			// obj. The number of removed rows is only logged.
			case MSG_MOVE:
				uid = (String) msg.obj;
				int moveDelete = task.failedOptionDao.deleteByMsgUid(String.valueOf(uid));
				LogUtil.log(TAG, "moveDelete = " + moveDelete);
				break;
			case MSG_MOVE_FAILED:
				index = msg.arg1;
				uid = (String) msg.obj;
				// The entry is found by the list index the task sent in arg1, so failedOptions
				// must still be the list from that run. The state is then raised by one, for
				// example from 2 to 3, and stamped with the current time.
				temp2 = task.failedOptions.get(index);
				temp2.setState(temp2.getState() + 1);// count one more failed attempt
				temp2.setDateTime(System.currentTimeMillis());
				task.failedOptionDao.updateMessage(temp2);
				break;
			case MSG_DELETE:
				uid = (String) msg.obj;
				int delete = task.failedOptionDao.deleteByMsgUid(String.valueOf(uid));
				LogUtil.log(TAG, "delete = " + delete);
				break;
			case MSG_DELETE_FAILED:
				index = msg.arg1;
				uid = (String) msg.obj;
				temp2 = task.failedOptions.get(index);
				temp2.setState(temp2.getState() + 1);// count one more failed attempt
				temp2.setDateTime(System.currentTimeMillis());
				task.failedOptionDao.updateMessage(temp2);
				break;
			case MSG_READ:
				uid = (String) msg.obj;
				int readIsDelete = task.failedOptionDao.deleteByMsgUid(String.valueOf(uid));
				LogUtil.log(TAG, "readIsDelete = " + readIsDelete);
				break;
			case MSG_READ_FAILED:
				index = msg.arg1;
				uid = (String) msg.obj;
				temp2 = task.failedOptions.get(index);
				temp2.setState(temp2.getState() + 1);// count one more failed attempt
				temp2.setDateTime(System.currentTimeMillis());
				task.failedOptionDao.updateMessage(temp2);
				break;
			case MSG_STAR:
				uid = (String) msg.obj;
				int starIsDelete = task.failedOptionDao.deleteByMsgUid(String.valueOf(uid));
				LogUtil.log(TAG, "starIsDelete = " + starIsDelete);
				break;
			case MSG_STAR_FAILED:
				index = msg.arg1;
				uid = (String) msg.obj;
				temp2 = task.failedOptions.get(index);
				temp2.setState(temp2.getState() + 1);// count one more failed attempt
				temp2.setDateTime(System.currentTimeMillis());
				task.failedOptionDao.updateMessage(temp2);
				break;
			}
		}
	}
}
