package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

/**
 * Deletes or moves the selected message depending on the active folder.
 */
class DeleteEmailTask implements Runnable {

    private final EmailPullFragment fragment;
    private final String folderName;
    private final Email email;
    private final Handler handler;

    DeleteEmailTask(EmailPullFragment fragment, String folderName, Email email, Handler handler) {
        this.fragment = fragment;
        this.folderName = folderName;
        this.email = email;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // In the deleted-items folder the message is flagged DELETED on the server. Elsewhere
            // it is moved to AppConfig.TRASH_FOLDER. Both branches delete the local row first.
            if (folderName.equals(fragment.preferenceStore.getString("sp_delete_folder_name"))) {
                new MailInfoModel(fragment.getHostActivity()).deleteMailById(email.getMailID());
                // MSG_DELETE_OK is sent before the server call. A later server failure leaves the
                // row gone locally and adds MSG_DELETE_FAILED.
                Message msg = handler.obtainMessage(AppConfig.MSG_DELETE_OK);
                msg.obj = email.getMailID();
                msg.sendToTarget();
                ImapMailHelper.getInstance(fragment.getHostActivity())
                        .setMessageFlagByUid(folderName, Long.valueOf(email.getMsgUID()).longValue(), Flags.Flag.DELETED);
                return;
            }
            new MailInfoModel(fragment.getHostActivity()).deleteMailById(email.getMailID());
            Message msg = handler.obtainMessage(AppConfig.MSG_DELETE_OK);
            msg.obj = email.getMailID();
            msg.sendToTarget();
            ImapMailHelper.getInstance(fragment.getHostActivity())
                    .moveMessageByUid(folderName, Long.valueOf(email.getMsgUID()).longValue(), AppConfig.TRASH_FOLDER);
        } catch (Exception e) {
            MailInfo2 mailInfo2;
            // The failure record follows the branch taken. It is either DELETE with toAddress set
            // to trash, or MOVE with this folder as source and trash as target, in MoveEmailTask's
            // layout. msgnum holds the failure time in milliseconds.
            if (folderName.equals(fragment.preferenceStore.getString("sp_delete_folder_name"))) {
                mailInfo2 = fragment.buildActionRecord(email, FailedOptionType.DELETE.getType());
                mailInfo2.setMsgnum(System.currentTimeMillis());
                mailInfo2.setToAddress(AppConfig.TRASH_FOLDER);
            } else {
                mailInfo2 = fragment.buildActionRecord(email, FailedOptionType.MOVE.getType());
                mailInfo2.setToAddress(folderName);
                mailInfo2.setMsgnum(System.currentTimeMillis());
                mailInfo2.setCcAddress(AppConfig.TRASH_FOLDER);
            }
            LogUtil.log("EmailPullFragment.class", "delete email" + Log.getStackTraceString(e));
            Message msg = handler.obtainMessage(AppConfig.MSG_DELETE_FAILED);
            msg.obj = mailInfo2;
            msg.sendToTarget();
        }
    }
}
