/*
 * Renames a mail folder over IMAP, from the owning dialog listener's original name to the new name
 * held on the activity.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.MessagingException;

class CreateFolderRunnable implements Runnable {
    final RenameFolderDialogListener owner;

    CreateFolderRunnable(RenameFolderDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A MessagingException closes the progress dialog and is logged; no other exception type
        // is caught here.
        try {
            ImapMailHelper.getInstance(owner.activity)
                    .renameFolder(owner.originalName,
                            owner.activity.newFolderName,
                            owner.activity);
        } catch (MessagingException e) {
            owner.activity.dismissProgressDialog();
            LogUtil.log("CreateFolderActivity.class", Log.getStackTraceString(e));
        }
    }
}
