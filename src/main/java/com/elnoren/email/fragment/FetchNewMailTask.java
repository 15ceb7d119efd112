package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;

import java.util.List;

class FetchNewMailTask implements Runnable {

    private final EmailPullFragment fragment;
    private final long[] uids;

    FetchNewMailTask(EmailPullFragment fragment, long[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void run() {
        try {
            // Only the given UIDs are fetched. The list is posted as MSG_NEW_MAIL, and a failure
            // goes to sendError instead of the handler.
            List<MailReceiver> msgs = MailHelper.create(fragment.getHostActivity())
                    .fetchReceiversByUids(fragment.folderName, uids);
            Message msg = fragment.mailHandler.obtainMessage(AppConfig.MSG_NEW_MAIL);
            msg.obj = msgs;
            msg.sendToTarget();
        } catch (Exception e) {
            fragment.sendError("getNewMailMsg err==" + Log.getStackTraceString(e));
        }
    }
}
