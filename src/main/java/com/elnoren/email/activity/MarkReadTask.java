/*
 * Marks an email as read, meant to run off the UI thread. It writes status 1 locally, tells the UI
 * with MSG_MARK_READ and arg1 1, and then sets the SEEN flag on the server. If anything throws, it
 * sends MSG_MARK_READ with arg1 0 and a MailInfo2 failure record instead.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class MarkReadTask implements Runnable {

    final EmailDetailActivity activity;
    final Email email;

    MarkReadTask(EmailDetailActivity emailDetailActivity, Email email) {
        this.activity = emailDetailActivity;
        this.email = email;
    }

    public void run() {
        try {
            // The local write and success message come before the server call, so the UI can
            // already show the mail as read when the server step fails.
            this.activity.emailStore.updateReadStatusByMailId(this.email, 1);
            Message msg = this.activity.handler.obtainMessage(AppConfig.MSG_MARK_READ);
            msg.arg1 = 1;
            msg.sendToTarget();
            // An empty UID selects the message-number path; otherwise the UID is parsed and used.
            if (TextUtils.isEmpty(this.email.getMsgUID())) {
                ImapMailHelper.getInstance(this.activity).setMessageFlag(this.activity.emailType, this.email.getMessageNum(), Flags.Flag.SEEN);
            } else {
                // A non-numeric UID throws NumberFormatException and is handled as a failure
                // below.
                ImapMailHelper.getInstance(this.activity).setMessageFlagByUid(this.activity.emailType, Long.valueOf(email.getMsgUID()).longValue(), Flags.Flag.SEEN);
            }
        } catch (Exception e) {
            LogUtil.error("EmailDetailActivity", Log.getStackTraceString(e));
            MailInfo2 info = this.activity.getFailedInfo(this.email, FailedOptionType.READ.getType());
            info.setToAddress(this.activity.emailType);
            // Size carries the requested read state, 1, matching the value written locally.
            info.setSize(1);
            // The current time is stored in msgnum for the record.
            info.setMsgnum(System.currentTimeMillis());
            Message msg = this.activity.handler.obtainMessage(AppConfig.MSG_MARK_READ);
            // arg1 0 marks the failure case, and the record rides in msg.obj.
            msg.arg1 = 0;
            msg.obj = info;
            msg.sendToTarget();
        }
    }
}
