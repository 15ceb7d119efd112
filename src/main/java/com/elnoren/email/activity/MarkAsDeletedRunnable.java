/*
 * Sets the IMAP DELETED flag on the activity's current message, addressed by folder name and
 * message UID.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;
import javax.mail.MessagingException;

class MarkAsDeletedRunnable implements Runnable {
    final EditEmailActivity activity;

    MarkAsDeletedRunnable(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // messageUid is held as a string and parsed here; a non-numeric value throws
            // NumberFormatException, which this catch does not handle.
            ImapMailHelper.getInstance(activity)
                    .setMessageFlagByUid(activity.folderName, Long
                            .valueOf(activity.messageUid).longValue(), Flags.Flag.DELETED);
        } catch (MessagingException e) {
            LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
        }
    }
}
