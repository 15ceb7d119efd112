package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;

import javax.mail.Flags;

/**
 * Marks the selected message as read in local storage and on the server.
 */
class MarkSeenTask implements Runnable {

    private final EmailPullFragment fragment;
    private final Email email;
    private final Handler handler;
    private final String folderName;

    MarkSeenTask(EmailPullFragment fragment, Email email, Handler handler, String folderName) {
        this.fragment = fragment;
        this.email = email;
        this.handler = handler;
        this.folderName = folderName;
    }

    @Override
    public void run() {
        try {
            // The local row and MSG_MARK_SEEN_OK are updated before the server call. A server
            // failure therefore leaves the mail read locally and also posts MSG_MARK_SEEN_FAILED.
            new MailInfoModel(fragment.getHostActivity()).updateReadStatusByMailId(email, 1);
            handler.obtainMessage(AppConfig.MSG_MARK_SEEN_OK).sendToTarget();
            ImapMailHelper.getInstance(fragment.getHostActivity()).setMessageFlag(folderName, email.getMessageNum(),
                    Flags.Flag.SEEN);
        } catch (Exception e) {
            // The record is tagged "flagSeen" with size 1, which separates it from clear-seen
            // records. Its folder is this task's folderName, the server folder that was marked.
            MailInfo2 mailInfo2 = fragment.buildActionRecord(email, FailedOptionType.READ.getType());
            mailInfo2.setToAddress(folderName);
            mailInfo2.setCcAddress("flagSeen");
            mailInfo2.setSize(1);
            Message msg = handler.obtainMessage(AppConfig.MSG_MARK_SEEN_FAILED);
            msg.obj = mailInfo2;
            msg.sendToTarget();
        }
    }
}
