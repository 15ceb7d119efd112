/*
 * Deletes the owning listener's folder over IMAP, passing the folder activity to the helper.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.MessagingException;

class DeleteFolderRunnable implements Runnable {
    final DeleteFolderClickListener owner;

    DeleteFolderRunnable(DeleteFolderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A MessagingException closes the progress dialog the listener opened and logs the trace;
        // other exceptions are not caught here.
        try {
            ImapMailHelper.getInstance(owner.activity).deleteFolder(owner.folderName,
                    owner.activity);
        } catch (MessagingException e) {
            owner.activity.dismissProgressDialog();
            LogUtil.log("CreateFolderActivity.class", Log.getStackTraceString(e));
        }
    }
}
