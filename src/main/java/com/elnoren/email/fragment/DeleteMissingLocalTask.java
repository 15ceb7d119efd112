package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;

class DeleteMissingLocalTask implements Runnable {

    private final EmailPullFragment fragment;
    private final long[] uids;

    DeleteMissingLocalTask(EmailPullFragment fragment, long[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void run() {
        try {
            // For example, uids {12, 15} gives '12','15', after the trailing comma is cut at
            // lastIndexOf.
            StringBuilder uidsBuilder = new StringBuilder();
            for (long number : uids) {
                uidsBuilder.append("'" + number + "'").append(",");
            }
            // An empty array leaves no comma. lastIndexOf then returns -1 and the list is cut to
            // an empty string.
            String curr_uids = uidsBuilder.toString().substring(0,
                    Math.max(0, uidsBuilder.toString().lastIndexOf(",")));
            new MailInfoModel(fragment.getHostActivity()).deleteMissingMails(curr_uids,
                    fragment.folderName);
            fragment.mailHandler.obtainMessage(AppConfig.MSG_DELETE_LOCAL_DONE).sendToTarget();
        } catch (Exception e) {
            fragment.sendError("deleteLocalServerHasNotExit err==" + Log.getStackTraceString(e));
        }
    }
}
