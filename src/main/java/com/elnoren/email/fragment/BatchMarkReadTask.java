package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;

/**
 * Marks all loaded messages as read in one batch.
 */
class BatchMarkReadTask implements Runnable {

    private final EmailPullFragment fragment;

    BatchMarkReadTask(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String folderName = fragment.folderName;
        try {
            long[] uids = new long[fragment.emailList.size()];
            for (int i = 0; i < fragment.emailList.size(); i++) {
                uids[i] = Long.valueOf(((Email) fragment.emailList.get(i)).getMsgUID());
            }
            // arg1 = 1 is posted before the server call. On failure a second MSG_BATCH_READ
            // follows, with arg1 = 0 and the records.
            Message msg = fragment.actionHandler.obtainMessage(AppConfig.MSG_BATCH_READ);
            msg.arg1 = 1;
            msg.sendToTarget();
            // For the starred and unread views, the flag is set in the inbox instead.
            // Only the task's local folder name is switched; fragment.folderName is left as it is.
            if (folderName.equals(fragment.preferenceStore.getString("sp_star_folder_name"))
                    || folderName.equals(fragment.preferenceStore.getString("sp_no_read_folder_name"))) {
                folderName = fragment.preferenceStore.getString("sp_inbox_folder_name");
            }
            ImapMailHelper.getInstance(fragment.getHostActivity()).setMessagesFlagByUid(folderName, uids,
                    Flags.Flag.SEEN);
        } catch (Exception e) {
            LogUtil.log("EmailPullFragment.class", "批量标记已读失败== " + Log.getStackTraceString(e));
            // The task builds one READ record per loaded mail, with size 1 meaning set-seen. An
            // empty emailList still posts the failure message, with an empty list.
            List mailInfo2List = new ArrayList();
            if (!CollectionUtils.isEmpty(fragment.emailList)) {
                for (int i = 0; i < fragment.emailList.size(); i++) {
                    Email ee = (Email) fragment.emailList.get(i);
                    MailInfo2 mailInfo2 = fragment.buildActionRecord(ee,
                            FailedOptionType.READ.getType());
                    mailInfo2.setToAddress(folderName);
                    mailInfo2.setSize(1);
                    // msgnum holds the failure time in milliseconds.
                    mailInfo2.setMsgnum(System.currentTimeMillis());
                    mailInfo2List.add(mailInfo2);
                }
            }
            Message msg = fragment.actionHandler.obtainMessage(AppConfig.MSG_BATCH_READ);
            msg.obj = mailInfo2List;
            msg.arg1 = 0;
            msg.sendToTarget();
        }
    }
}
