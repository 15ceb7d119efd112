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
 * Moves the selected message on the server and removes the local row.
 */
class MoveEmailTask implements Runnable {

    private final EmailPullFragment fragment;
    private final Email email;
    private final Handler handler;
    private final String sourceFolder;
    private final String targetFolder;

    MoveEmailTask(EmailPullFragment fragment, Email email, Handler handler, String sourceFolder, String targetFolder) {
        this.fragment = fragment;
        this.email = email;
        this.handler = handler;
        this.sourceFolder = sourceFolder;
        this.targetFolder = targetFolder;
    }

    @Override
    public void run() {
        try {
            // The local row is deleted and MSG_MOVE_OK is sent before the server move. If the move
            // then fails, the handler gets MSG_MOVE_FAILED for the same mail as well.
            new MailInfoModel(fragment.getHostActivity()).deleteMailById(email.getMailID());
            Message msg = handler.obtainMessage(AppConfig.MSG_MOVE_OK);
            msg.obj = email.getMailID();
            msg.sendToTarget();
            ImapMailHelper.getInstance(fragment.getHostActivity()).moveMessageByUid(sourceFolder,
                    Long.valueOf(email.getMsgUID()).longValue(), targetFolder);
        } catch (Exception e) {
            // Failed-move layout: toAddress is the source and ccAddress is the target;
            // LoadUidListTask reads ccAddress as the target. msgnum holds the current time in
            // milliseconds.
            MailInfo2 mailInfo2 = fragment.buildActionRecord(email, FailedOptionType.MOVE.getType());
            mailInfo2.setToAddress(sourceFolder);
            mailInfo2.setCcAddress(targetFolder);
            mailInfo2.setMsgnum(System.currentTimeMillis());
            Message msg = handler.obtainMessage(AppConfig.MSG_MOVE_FAILED);
            msg.obj = mailInfo2;
            msg.sendToTarget();
        }
    }
}
