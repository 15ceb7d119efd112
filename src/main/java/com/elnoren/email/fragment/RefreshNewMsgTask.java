package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.MailReceiver;

import java.util.List;

class RefreshNewMsgTask implements Runnable {

    private final EmailPullFragment fragment;
    private final List<MailReceiver> msglist;

    RefreshNewMsgTask(EmailPullFragment fragment, List<MailReceiver> msglist) {
        this.fragment = fragment;
        this.msglist = msglist;
    }

    @Override
    public void run() {
        try {
            // MSG_REFRESH_DONE is sent only after the whole list is saved under
            // fragment.folderName. A save failure goes to sendError instead.
            new MailInfoModel(fragment.getHostActivity()).saveMailList(msglist, fragment.folderName);
            fragment.mailHandler.obtainMessage(AppConfig.MSG_REFRESH_DONE).sendToTarget();
        } catch (Exception e) {
            fragment.sendError("refreshNewMsg err==" + Log.getStackTraceString(e));
        }
    }
}
