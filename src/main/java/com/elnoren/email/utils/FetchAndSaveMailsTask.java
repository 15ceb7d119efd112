/*
 * Fetches fresh receivers for the given UIDs from the owner's folder and writes them back into the
 * stored mail rows. It then posts MSG_MAILS_UPDATED with the fetched list to the owner's handler.
 * Any exception is only logged, so on failure no message is posted.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;

import java.util.List;

class FetchAndSaveMailsTask implements Runnable {
    final MarkMailsTask owner;
    final long[] uids;

    FetchAndSaveMailsTask(MarkMailsTask markMailsTask, long[] uids) {
        owner = markMailsTask;
        this.uids = uids;
    }

    public void run() {
        try {
            List<MailReceiver> mrs = MailHelper.create(owner.context).fetchReceiversByUidList(owner.folderName, uids);
            if (!CollectionUtils.isEmpty(mrs)) {
                // A UID the server no longer holds gets no receiver, so each row is matched by its receiver's own UID.
                long[] fetchedUids = new long[mrs.size()];
                for (int i = 0; i < mrs.size(); i++) {
                    // parseLong throws on a UID that is not numeric, which aborts the whole update
                    // through the catch and skips the message.
                    fetchedUids[i] = Long.parseLong(mrs.get(i).getUid());
                }
                new MailInfoModel(owner.context).updateMailsByMsgUid(mrs, owner.folderName, fetchedUids);
            }
            // The message is sent even when nothing was fetched, in which case obj holds that
            // empty or null list, so the handler still learns that the pass finished.
            Message message = owner.handler.obtainMessage(AppConfig.MSG_MAILS_UPDATED);
            message.obj = mrs;
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
        }
    }
}
