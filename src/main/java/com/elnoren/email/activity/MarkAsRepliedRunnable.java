/*
 * Marks the mail being replied to as answered. It sets the IMAP ANSWERED flag by message number,
 * records the reply sign on the local object and in the DAO, then broadcasts the message number so
 * the mail list can refresh that entry.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.util.Log;

import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class MarkAsRepliedRunnable implements Runnable {
    final EditEmailActivity activity;

    MarkAsRepliedRunnable(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ImapMailHelper.getInstance(activity)
                    .setMessageFlag(activity.folderName, activity.currentMail
                            .getMessageNum(), Flags.Flag.ANSWERED);
            // The local updates follow the server call, so a failure there skips them; every
            // exception is only logged.
            activity.currentMail.setReplysign(true);
            activity.mailDao.updateReadStatusByMailId(activity.currentMail, 1);
            Intent refreshMailListIntent = new Intent("action_reply_refresh_list");
            refreshMailListIntent.putExtra("messageNum", activity.currentMail.getMessageNum());
            activity.sendBroadcast(refreshMailListIntent);
        } catch (Exception e) {
            LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
        }
    }
}
