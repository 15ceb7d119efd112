package com.elnoren.email.utils;

import android.content.Context;
import android.util.Log;

import com.elnoren.email.dao.MailInfoModel;

/**
 * The mail row of the app's messages list: the current account's unread inbox mails and the time
 * of the newest one, from the local mail store.
 */
public class MailNoticeManager {
    private static final String TAG = "MailNoticeManager";
    private final MailInfoModel mailInfoModel;

    private MailNoticeManager(Context context) {
        mailInfoModel = new MailInfoModel(context.getApplicationContext());
    }

    /** A view of the store; every instance reads the same database. */
    public static MailNoticeManager getInstance(Context context) {
        return new MailNoticeManager(context);
    }

    public int getUnreadCount() {
        return mailInfoModel.getUnreadCount();
    }

    /** Time of the newest inbox mail in milliseconds, 0 when there is none. */
    public long getLastTime() {
        try {
            return mailInfoModel.getLastReceiveTime();
        } catch (Exception e) {
            LogUtil.error(TAG, Log.getStackTraceString(e));
            return 0;
        }
    }

    /** Marks the inbox mails read in the store (the messages list's "mark all read"). */
    public void clearUnread() {
        mailInfoModel.markInboxRead();
    }
}
