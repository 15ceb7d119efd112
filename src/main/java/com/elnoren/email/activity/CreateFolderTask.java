/*
 * Runs on the background executor to create the folder named by the activity's newFolderName
 * through ImapMailHelper, passing the activity along with the name.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.MessagingException;

class CreateFolderTask implements Runnable {

    final CreateFolderDialogListener listener;

    CreateFolderTask(CreateFolderDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ImapMailHelper.getInstance(this.listener.activity).createFolder(
                    this.listener.activity.newFolderName, this.listener.activity);
        } catch (MessagingException e) {
            this.listener.activity.dismissProgressDialog();
            LogUtil.logError("CreateFolderActivity.class", Log.getStackTraceString(e));
        }
    }

}
