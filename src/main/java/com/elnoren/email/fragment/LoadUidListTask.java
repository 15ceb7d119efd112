package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.utils.CollectionUtils;

import java.util.List;

/**
 * Loads the folder's server UIDs, drops those blocked by failed-operation records, and posts the
 * rest as a long[].
 */
class LoadUidListTask implements Runnable {

    private final EmailPullFragment fragment;

    LoadUidListTask(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            List<Long> uidList = MailHelper.create(fragment.getHostActivity())
                    .fetchUidList(fragment.folderName);
            List<MailInfo2> mailInfo2List = new FailQueueDao(fragment.getActivity()).queryByFolder(fragment.folderName);
            // Drop UIDs with a pending failed delete, or a failed move out of this folder
            if (!CollectionUtils.isEmpty(mailInfo2List) && !CollectionUtils.isEmpty(uidList)) {
                for (MailInfo2 ee : mailInfo2List) {
                    // The loop walks backwards so remove(i) leaves unvisited indices in place.
                    // Since i is an int, remove(i) removes by index, not by value. Each record
                    // removes at most one UID.
                    for (int i = uidList.size() - 1; i >= 0; i--) {
                        // UIDs are compared as decimal text with the record's fromAddress.
                        if (((uidList.get(i)) + "").equalsIgnoreCase(ee.getFromAddress())) {
                            if (ee.getFlags() == FailedOptionType.DELETE.getType()) {
                                uidList.remove(i);
                                break;
                            } else if (ee.getFlags() == FailedOptionType.MOVE.getType()) {
                                // A failed move whose target is this same folder keeps the UID.
                                if (!ee.getCcAddress().equalsIgnoreCase(
                                        fragment.folderName)) {
                                    uidList.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            long[] uids = new long[uidList.size()];
            for (int i = 0; i < uidList.size(); i++)
                uids[i] = uidList.get(i);
            Message msg = fragment.mailHandler.obtainMessage(AppConfig.MSG_UID_LIST);
            msg.obj = uids;
            msg.sendToTarget();
        } catch (Exception e) {
            fragment.sendError("getAllUIDList err== " + Log.getStackTraceString(e));
        }
    }
}
