/*
 * Lists the UIDs currently in the owner's folder and drops those that the fail queue still marks
 * for deletion or for a move to another folder. The remaining UIDs go through owner.filterUids,
 * and the resulting array is posted to the owner's handler as MSG_UIDS_LOADED. Any exception,
 * including a null UID list, is only logged and nothing is posted.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.MailHelper;

import java.util.List;

class ListPendingUidsTask implements Runnable {
    final MarkMailsTask owner;

    ListPendingUidsTask(MarkMailsTask markMailsTask) {
        owner = markMailsTask;
    }

    public void run() {
        try {
            List<Long> uids = MailHelper.create(owner.context).fetchUidList(owner.folderName);
            List<MailInfo2> fl = new FailQueueDao(owner.context).queryByFolder(owner.folderName);
            // skip uids that still wait in the fail queue to be deleted or moved out of this folder
            if (!CollectionUtils.isEmpty(fl) && !CollectionUtils.isEmpty(uids)) {
                for (MailInfo2 m : fl) {
                    // The loop walks backwards so that removing by index does not shift entries
                    // still to be checked. The break stops after the first matching UID for this
                    // queue entry.
                    for (int i = uids.size() - 1; i >= 0; i--) {
                        if (String.valueOf(uids.get(i)).equalsIgnoreCase(m.getFromAddress())) {
                            if (m.getFlags() == FailedOptionType.DELETE.getType()) {
                                // Because i is an int, this calls remove(int), which removes by
                                // position rather than by Long value.
                                uids.remove(i);
                                break;
                            } else if (m.getFlags() == FailedOptionType.MOVE.getType() &&
                                    !m.getCcAddress().equalsIgnoreCase(owner.folderName)) {
                                uids.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            long uidss[] = new long[uids.size()];
            for (int i = 0; i < uids.size(); i++) {
                uidss[i] = uids.get(i);
            }
            uidss = owner.filterUids(uidss);
            Message message = owner.handler.obtainMessage(AppConfig.MSG_UIDS_LOADED);
            message.obj = uidss;
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
        }
    }
}
