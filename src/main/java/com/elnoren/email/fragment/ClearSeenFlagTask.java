package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;

/**
 * Clears the selected message read state in local storage and on the server.
 */
class ClearSeenFlagTask implements Runnable {

    private final EmailPullFragment fragment;
    private final Email email;
    private final Handler handler;
    private final String folderName;

    ClearSeenFlagTask(EmailPullFragment fragment, Email email, Handler handler, String folderName) {
        this.fragment = fragment;
        this.email = email;
        this.handler = handler;
        this.folderName = folderName;
    }

    @Override
    public void run() {
        try {
            // The local row and MSG_CLEAR_SEEN_OK are updated before the server call. A server
            // failure leaves the mail unread locally and also posts MSG_CLEAR_SEEN_FAILED.
            new MailInfoModel(fragment.getHostActivity()).updateReadStatusByMailId(email, 0);
            handler.obtainMessage(AppConfig.MSG_CLEAR_SEEN_OK).sendToTarget();
            ImapMailHelper.getInstance(fragment.getHostActivity()).clearSeenFlag(folderName, email.getMessageNum());
        } catch (Exception e) {
            // The record is tagged "ClearFlagSeen" with size 0, which separates it from set-seen
            // records ("flagSeen", size 1).
            MailInfo2 mailInfo2 = fragment.buildActionRecord(email, FailedOptionType.READ.getType());
            mailInfo2.setToAddress(folderName);
            mailInfo2.setCcAddress("ClearFlagSeen");
            mailInfo2.setSize(0);
            Message msg = handler.obtainMessage(AppConfig.MSG_CLEAR_SEEN_FAILED);
            msg.obj = mailInfo2;
            msg.sendToTarget();
        }
    }
}
