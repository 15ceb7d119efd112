/*
 * Removes the star from the open email, meant to run off the UI thread. It sets star status 0
 * locally, tells the handler with what 0, and then clears the FLAGGED flag on the server. Any
 * exception produces a STAR failure record, sent with what 101.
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

class UnstarTask implements Runnable {

    final EmailDetailActivity activity;

    UnstarTask(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void run() {
        try {
            // The local update and UI message come before the server call, so the UI shows the
            // change even if the server step fails.
            this.activity.emailStore.updateStarStatus(this.activity.email.getMailID(), 0);
            this.activity.handler.obtainMessage(0).sendToTarget();
            // As in StarTask, activity.emailId picks between the message-number path and the UID
            // path.
            if (TextUtils.isEmpty(this.activity.emailId)) {
                ImapMailHelper.getInstance(AppContextHolder.getContext()).clearFlaggedFlag(this.activity.emailType, this.activity.email.getMessageNum());
            } else {
                // A non-numeric emailId throws here and ends in the catch.
                ImapMailHelper.getInstance(AppContextHolder.getContext()).clearFlaggedFlagByUid(this.activity.emailType, Long.valueOf(this.activity.emailId).longValue());
            }
        } catch (Exception e) {
            MailInfo2 info = this.activity.getFailedInfo(this.activity.email, FailedOptionType.STAR.getType());
            // Size 0 marks this STAR record as an unstar, which sets it apart from StarTask's
            // records with size 1.
            info.setSize(0);
            // What 101 tells the handler that unstarring failed.
            Message msg = this.activity.handler.obtainMessage(101);
            msg.obj = info;
            msg.sendToTarget();
            LogUtil.error("EmailDetailActivity", "取消标星失败== " + Log.getStackTraceString(e));
        }
    }
}
