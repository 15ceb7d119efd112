/*
 * Runs one pass over the fail queue on the Timer's thread. The pass reloads all queued entries
 * into the owner's shared list and returns early when the queue is empty or there is no mail
 * session. Otherwise it replays each entry against the IMAP server according to its type. The
 * MailInfo2 fields are reused: fromAddress holds the message UID as a decimal string, ccAddress
 * holds the move destination, and size holds the wanted flag value. Each attempt ends with a
 * message to the owner's handler carrying the UID in obj and the list index in arg1, so the
 * database updates happen on the handler's thread.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;

import java.util.TimerTask;

import javax.mail.Flags;

/**
 * Retries the operations in the fail queue; message codes are those of {@link FailUploadTimer}'s handler.
 */
class FailUploadTimerTask extends TimerTask {
    /**
     * Gives access to the owner's DAO, context and handler, and to the shared failedOptions list,
     * which each run overwrites.
     */
    final FailUploadTimer owner;

    FailUploadTimerTask(FailUploadTimer timer) {
        owner = timer;

    }

    @Override
    public void run() {
        // The list is reloaded on every run so that entries added since the last pass are retried
        // and the handler's index lookups refer to this pass.
        owner.failedOptions = owner.failedOptionDao.queryAll();
        LogUtil.log("FailUploadTimer.class", "执行失败队列");
        // When there is no mail session, nothing is retried and the entries stay queued until the
        // next 20-minute run.
        if (CollectionUtils.isEmpty(owner.failedOptions)
                || AppConfig.mailSession == null)
            return;

        for (int i = 0; i < owner.failedOptions.size(); i++) {
            MailInfo2 temp2 = owner.failedOptions.get(i);
            if (temp2 == null)
                continue;
            // An entry whose flags match none of the four types is left untouched and sends no
            // message.
            if (temp2.getFlags() == FailedOptionType.DELETE
                    .getType()) {
                try {
                    Message sendToTarget;
                    // Long.valueOf throws NumberFormatException for a UID that is not numeric. The
                    // catch treats that like a server failure, so such an entry only has its
                    // attempt count raised.
                    ImapMailHelper.getInstance(owner.context).setMessageFlagByUid(temp2.getToAddress(),
                            Long.valueOf(temp2.getFromAddress()), Flags.Flag.DELETED);
                    // Code 3 matches MSG_DELETE in the handler, and code 4 below matches
                    // MSG_DELETE_FAILED.
                    sendToTarget = owner.handler.obtainMessage(3); // delete done
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.sendToTarget();

                } catch (Exception e) {
                    LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                    Message sendToTarget = owner.handler
                            .obtainMessage(4); // delete failed
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.sendToTarget();
                }
            } else if (temp2.getFlags() == FailedOptionType.MOVE
                    .getType()) {
                try {
                    Message sendToTarget;
                    ImapMailHelper.getInstance(owner.context).moveMessageByUid(temp2.getToAddress(),
                            Long.valueOf(temp2.getFromAddress()), temp2.getCcAddress());
                    sendToTarget = owner.handler.obtainMessage(0); // move done
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.sendToTarget();

                } catch (Exception e) {
                    LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                    Message sendToTarget = owner.handler
                            .obtainMessage(1); // move failed
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.sendToTarget();
                }
            } else if (temp2.getFlags() == FailedOptionType.READ
                    .getType()) {
                // Here size holds the wanted read state. A value of 1 sets SEEN and 0 clears it.
                // Any other value skips the server call but still reports success, so the entry is
                // removed.
                int isRead = temp2.getSize();
                try {
                    if (isRead == 1) {
                        ImapMailHelper.getInstance(owner.context).setMessageFlagByUid(temp2.getToAddress(),
                                Long.valueOf(temp2.getFromAddress()), Flags.Flag.SEEN);
                    } else if (isRead == 0) {
                        ImapMailHelper.getInstance(owner.context).clearSeenFlagByUid(temp2.getToAddress(),
                                Long.valueOf(temp2.getFromAddress()));
                    }
                    Message sendToTarget = owner.handler.obtainMessage(5); // read state done
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.arg2 = isRead;
                    sendToTarget.sendToTarget();
                } catch (Exception e) {
                    LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                    Message sendToTarget = owner.handler.obtainMessage(6); // read state failed
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.arg2 = isRead;
                    sendToTarget.sendToTarget();
                }
            } else if (temp2.getFlags() == FailedOptionType.STAR
                    .getType()) {
                // The same scheme applies to FLAGGED: 1 sets it, 0 clears it, and any other value
                // reports success without calling the server.
                int isStar = temp2.getSize();
                try {
                    if (isStar == 1) {
                        ImapMailHelper.getInstance(owner.context).setMessageFlagByUid(temp2.getToAddress(),
                                Long.valueOf(temp2.getFromAddress()), Flags.Flag.FLAGGED);
                    } else if (isStar == 0) {
                        ImapMailHelper.getInstance(owner.context).clearFlaggedFlagByUid(temp2.getToAddress(),
                                Long.valueOf(temp2.getFromAddress()));
                    }

                    Message sendToTarget = owner.handler.obtainMessage(7); // star state done
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.arg2 = isStar;
                    sendToTarget.sendToTarget();
                } catch (Exception e) {
                    LogUtil.log("FailUploadTimer.class", Log.getStackTraceString(e));
                    Message sendToTarget = owner.handler.obtainMessage(8); // star state failed
                    sendToTarget.obj = temp2.getFromAddress();
                    sendToTarget.arg1 = i;
                    sendToTarget.arg2 = isStar;
                    sendToTarget.sendToTarget();
                }
            }
        }

    }
}
