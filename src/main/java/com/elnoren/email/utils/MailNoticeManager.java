// PLACEHOLDER until the email branch merges: the mail store's real MailNoticeManager replaces this file.
package com.elnoren.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The count of unread mail and the time of the newest, as the mailbox last saw them (preferences "mail_notice").
 */
public class MailNoticeManager {
    private final SharedPreferences preferences;

    private MailNoticeManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("mail_notice", Context.MODE_PRIVATE);
    }

    public static MailNoticeManager getInstance(Context context) {
        return new MailNoticeManager(context);
    }

    public int getUnreadCount() {
        return preferences.getInt("unread", 0);
    }

    public long getLastTime() {
        return preferences.getLong("lastTime", 0);
    }

    public void clearUnread() {
        preferences.edit().putInt("unread", 0).apply();
    }
}
