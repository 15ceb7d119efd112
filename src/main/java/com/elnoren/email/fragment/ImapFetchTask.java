package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

/**
 * Fetches the given messages from the server and updates local records.
 */
class ImapFetchTask implements Runnable {

    private final EmailPullFragment fragment;
    private final List emails;

    ImapFetchTask(EmailPullFragment fragment, List emails) {
        this.fragment = fragment;
        this.emails = emails;
    }

    @Override
    public void run() {
        try {
            // uids keeps list order, so uids[i] belongs to emails.get(i).
            long[] uids = new long[emails.size()];
            for (int i = 0; i < emails.size(); i++) {
                uids[i] = Long.valueOf(((Email) emails.get(i)).getMsgUID());
            }
            LogUtil.log("EmailPullFragment.class", "getMailByIMAP begin");
            List receivers = MailHelper.create(fragment.getHostActivity())
                    .fetchReceiversByUidList(fragment.folderName, uids);
            LogUtil.log("EmailPullFragment.class", "getMailByIMAP end == " + receivers.size());
            // A UID the server no longer holds gets no receiver, so each row is matched by its receiver's own UID.
            long[] fetchedUids = new long[receivers.size()];
            for (int i = 0; i < receivers.size(); i++) {
                fetchedUids[i] = Long.parseLong(((MailReceiver) receivers.get(i)).getUid());
            }
            new MailInfoModel(fragment.getHostActivity()).updateMailsByMsgUid(receivers, fragment.folderName, fetchedUids);
            // MSG_FETCH_DONE is posted after the local update succeeds. Any failure is
            // logged and then also posts MSG_FETCH_DONE, so the handler stops waiting.
            fragment.mailHandler.obtainMessage(AppConfig.MSG_FETCH_DONE).sendToTarget();
            LogUtil.log("EmailPullFragment.class", "end");
        } catch (Exception e) {
            LogUtil.log("EmailPullFragment.class", Log.getStackTraceString(e));
            fragment.mailHandler.obtainMessage(AppConfig.MSG_FETCH_DONE).sendToTarget();
        }
    }
}
