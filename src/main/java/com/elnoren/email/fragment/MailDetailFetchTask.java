package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

/**
 * Fetches each given message from the server and stores it locally.
 */
class MailDetailFetchTask implements Runnable {

    private final EmailPullFragment fragment;
    private final List emails;

    MailDetailFetchTask(EmailPullFragment fragment, List emails) {
        this.fragment = fragment;
        this.emails = emails;
    }

    @Override
    public void run() {
        // Each message is fetched and stored on its own. A failure reports one error and the loop
        // goes on with the next message.
        for (Email email : (List<Email>) emails) {
            try {
                MailReceiver receiver = MailHelper.create(fragment.getHostActivity())
                        .fetchReceiverByUid(fragment.folderName, Long.valueOf(email.getMsgUID()).longValue());
                new MailInfoModel(fragment.getHostActivity())
                        .updateMailByMsgUid(receiver, fragment.folderName, Long.valueOf(email.getMsgUID()).longValue());
                Message msg = fragment.actionHandler.obtainMessage(AppConfig.MSG_MAIL_DETAIL);
                // One MSG_MAIL_DETAIL is posted per stored message, carrying that message's server
                // message ID.
                msg.obj = receiver.getMessageID();
                msg.sendToTarget();
            } catch (Exception e) {
                LogUtil.log("receive_msg", "parse Email and getMailDetail== " + Log.getStackTraceString(e));
                fragment.sendError(e.getLocalizedMessage());
            }
        }
    }
}
