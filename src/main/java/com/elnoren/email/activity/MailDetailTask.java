/*
 * Fetches each given mail from the server again, stores the result and notifies
 * BatchEditingEmailActivity. For every Email, it loads a MailReceiver by the activity's folder
 * name and the numeric UID, updates the local record through MailInfoModel, and sends an
 * MSG_MAIL_DETAIL message that carries the receiver's message ID.
 */
package com.elnoren.email.activity;

import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

class MailDetailTask implements Runnable {

    final BatchEditingEmailActivity activity;
    final List mails;

    MailDetailTask(BatchEditingEmailActivity activity, List mails) {
        this.activity = activity;
        this.mails = mails;
    }

    @Override
    public void run() {
        // The raw list must hold Email objects, since the cast is unchecked.
        for (Email mail : (List<Email>) mails) {
            // Each mail has its own try. A failure, for example a UID string that Long.valueOf
            // cannot parse, is logged and the loop moves on to the next mail.
            try {
                MailReceiver receiver = MailHelper.create(AppContextHolder.getContext())
                        .fetchReceiverByUid(this.activity.folderName,
                                Long.valueOf(mail.getMsgUID()).longValue());
                MailInfoModel manager = new MailInfoModel(this.activity);
                manager.updateMailByMsgUid(receiver, this.activity.folderName,
                        Long.valueOf(mail.getMsgUID()).longValue());
                // Sending through the activity's resultHandler delivers the message ID on that
                // handler's thread.
                Message msg = this.activity.resultHandler.obtainMessage(AppConfig.MSG_MAIL_DETAIL);
                msg.obj = receiver.getMessageID();
                msg.sendToTarget();
            } catch (Exception exception) {
                LogUtil.logError("BatchEditingEmailActivity.class", "getMailDetail== " + exception.toString());
            }
        }
    }

}
