package com.elnoren.email.utils;

import android.content.Context;
import android.os.Handler;

import com.elnoren.email.dao.MailInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of the poll runnables ("EmailPollUtil"): the folder they poll, and the handler that gets
 * their results (MSG_UIDS_LOADED, MSG_MAILS_FETCHED, MSG_MAILS_SAVED, MSG_MAILS_UPDATED).
 */
public class MarkMailsTask {
    final Context context;
    final String folderName;
    final Handler handler;

    public MarkMailsTask(Context context, String folderName, Handler handler) {
        this.context = context;
        this.folderName = folderName;
        this.handler = handler;
    }

    /** The UIDs whose mails the local store does not hold yet. */
    long[] filterUids(long[] uids) {
        MailInfoModel model = new MailInfoModel(context);
        List<Long> fresh = new ArrayList<>();
        for (long uid : uids) {
            if (!model.isMailExists(String.valueOf(uid), folderName)) {
                fresh.add(uid);
            }
        }
        long[] result = new long[fresh.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = fresh.get(i);
        }
        return result;
    }
}
