/*
 * Deletes the open email, meant to run off the UI thread. It removes the local row, tells the UI
 * through the activity handler, and then updates the IMAP server. The server step depends on the
 * folder: inside the folder saved as sp_delete_folder_name the message is flagged DELETED;
 * anywhere else it is moved to the deleted folder. Any exception is turned into a MailInfo2
 * failure record and sent to the handler with MSG_DELETE_FAILED.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class DeleteEmailTask implements Runnable {

    final EmailDetailActivity activity;

    DeleteEmailTask(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void run() {
        try {
            //如果是已删除文件夹，则将邮件直接彻底删除服务器
            if (this.activity.emailType.equals(this.activity.spConfigHelper.getString("sp_delete_folder_name"))) {
                // The local delete and UI notice come before the server call. If the server step
                // throws, the row is already gone and only the failure record tracks the server
                // state.
                this.activity.emailStore.deleteMailById(this.activity.email.getMailID());
                Message msg = this.activity.handler.obtainMessage(AppConfig.MSG_EMAIL_DELETED);
                // The mail id goes in msg.obj so the handler can tell which row was removed.
                msg.obj = this.activity.email.getMailID();
                msg.sendToTarget();
                // Without a UID, the message number is used; with one, the UID path is taken.
                if (TextUtils.isEmpty(this.activity.email.getMsgUID())) {
                    ImapMailHelper.getInstance(this.activity).setMessageFlag(this.activity.emailType, this.activity.email.getMessageNum(), Flags.Flag.DELETED);
                } else {
                    // A UID that is not a number throws NumberFormatException here, which lands in
                    // the catch as a delete failure.
                    ImapMailHelper.getInstance(this.activity).setMessageFlagByUid(this.activity.emailType, Long.valueOf(this.activity.email.getMsgUID()).longValue(), Flags.Flag.DELETED);
                }
            } else {
                // 其他文件夹的移到已删除文件夹
                this.activity.emailStore.deleteMailById(this.activity.email.getMailID());
                Message msg = this.activity.handler.obtainMessage(AppConfig.MSG_EMAIL_DELETED);
                msg.obj = this.activity.email.getMailID();
                msg.sendToTarget();
                if (TextUtils.isEmpty(this.activity.email.getMsgUID())) {
                    ImapMailHelper.getInstance(this.activity).moveMessage(this.activity.emailType, this.activity.email.getMessageNum(), AppConfig.DELETED_FOLDER_NAME);
                } else {
                    // Same UID rule as above; the target folder is AppConfig.DELETED_FOLDER_NAME.
                    ImapMailHelper.getInstance(this.activity).moveMessageByUid(this.activity.emailType, Long.valueOf(this.activity.email.getMsgUID()).longValue(), AppConfig.DELETED_FOLDER_NAME);
                }
            }
            // 界面提示
            this.activity.handler.obtainMessage(AppConfig.MSG_EMAIL_DELETED).sendToTarget();
        } catch (Exception e) {
            // The catch checks the folder again to pick the failure type that matches the
            // operation that was attempted.
            MailInfo2 info;
            //如果是已删除文件夹，则将邮件直接彻底删除服务器
            if (this.activity.emailType.equals(this.activity.spConfigHelper.getString("sp_delete_folder_name"))) {
                info = this.activity.getFailedInfo(this.activity.email, FailedOptionType.DELETE.getType());
                // The current time is stored in msgnum, so each failure record gets a time-based
                // value.
                info.setMsgnum(System.currentTimeMillis());
                info.setToAddress(AppConfig.DELETED_FOLDER_NAME);
            } else // 其他文件夹的移到已删除文件夹
            {
                info = this.activity.getFailedInfo(this.activity.email, FailedOptionType.MOVE.getType());
                // For a move, the source folder goes in toAddress and the destination in
                // ccAddress, reusing the address fields of MailInfo2.
                info.setToAddress(this.activity.emailType);
                info.setMsgnum(System.currentTimeMillis());
                info.setCcAddress(AppConfig.DELETED_FOLDER_NAME);
            }
            LogUtil.error("EmailDetailActivity", "delete email" + Log.getStackTraceString(e));
            Message msg = this.activity.handler.obtainMessage(AppConfig.MSG_DELETE_FAILED);
            // The failure record travels in msg.obj for the handler to process.
            msg.obj = info;
            msg.sendToTarget();
        }
    }
}
