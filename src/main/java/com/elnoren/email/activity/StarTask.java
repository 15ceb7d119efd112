/*
 * Stars the open email, meant to run off the UI thread. It sets star status 1 locally, tells the
 * handler with what 1, and then sets the FLAGGED flag on the server. Any exception produces a STAR
 * failure record, sent with what 100.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class StarTask implements Runnable {

    final EmailDetailActivity activity;

    StarTask(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void run() {
        try {
            // The local update and UI message come first, so the star shows even if the server
            // step then fails.
            this.activity.emailStore.updateStarStatus(this.activity.email.getMailID(), 1);
            this.activity.handler.obtainMessage(1).sendToTarget();
            // The branch checks activity.emailId rather than the email's msgUID; an empty id
            // selects the message-number path.
            if (TextUtils.isEmpty(this.activity.emailId)) {
                ImapMailHelper.getInstance(AppContextHolder.getContext()).setMessageFlag(this.activity.emailType, this.activity.email.getMessageNum(), Flags.Flag.FLAGGED);
            } else {
                // emailId must be numeric; otherwise NumberFormatException is caught as a star
                // failure.
                ImapMailHelper.getInstance(AppContextHolder.getContext()).setMessageFlagByUid(this.activity.emailType, Long.valueOf(this.activity.emailId).longValue(), Flags.Flag.FLAGGED);
            }
        } catch (Exception e) {
            MailInfo2 info = this.activity.getFailedInfo(this.activity.email, FailedOptionType.STAR.getType());
            info.setToAddress(this.activity.emailType);
            // Size carries the requested star state, 1; UnstarTask sends 0.
            info.setSize(1);
            // What 100 tells the handler that starring failed, with the record in obj.
            Message msg = this.activity.handler.obtainMessage(100);
            msg.obj = info;
            msg.sendToTarget();
            LogUtil.error("EmailDetailActivity", "标星失败== " + Log.getStackTraceString(e));
        }
    }
}
