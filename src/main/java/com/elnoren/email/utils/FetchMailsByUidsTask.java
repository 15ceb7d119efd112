/*
 * Fetches receivers for the given UIDs from the owner's folder without saving them, and posts the
 * list to the owner's handler as MSG_MAILS_FETCHED. Any exception is only logged and no message is
 * sent, so the handler cannot rely on getting a reply.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;

import java.util.List;

class FetchMailsByUidsTask implements Runnable {
    final MarkMailsTask owner;
    final long[] uids;

    FetchMailsByUidsTask(MarkMailsTask markMailsTask, long[] uids) {
        owner = markMailsTask;
        this.uids = uids;
    }

    public void run() {
        try {
            List<MailReceiver> mailInfos = MailHelper.create(owner.context).fetchReceiversByUids(owner.folderName, uids);
            Message message = owner.handler.obtainMessage(AppConfig.MSG_MAILS_FETCHED);
            message.obj = mailInfos;
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
        }
    }
}
