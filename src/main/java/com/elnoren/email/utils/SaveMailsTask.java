/*
 * Stores the given mail list under the owner's folder through MailInfoModel, then posts
 * MSG_MAILS_SAVED with no payload to the owner's handler. If saving throws, the error is only
 * logged and no message is sent.
 */
package com.elnoren.email.utils;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;

import java.util.List;

class SaveMailsTask implements Runnable {
    final MarkMailsTask owner;
    final List mails;

    SaveMailsTask(MarkMailsTask markMailsTask, List mails) {
        owner = markMailsTask;
        this.mails = mails;
    }

    public void run() {
        try {
            MailInfoModel mailInfoModel = new MailInfoModel(owner.context);
            mailInfoModel.saveMailList(mails, owner.folderName);
            Message message = owner.handler.obtainMessage(AppConfig.MSG_MAILS_SAVED);
            message.sendToTarget();
        } catch (Exception e) {
            LogUtil.log("EmailPollUtil.class", Log.getStackTraceString(e));
        }
    }
}
