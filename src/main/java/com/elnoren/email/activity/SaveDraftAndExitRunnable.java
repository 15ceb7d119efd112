/*
 * Saves the composed mail as a draft and, when the editor came from the draft folder, asks the
 * draft list to refresh. It then closes the progress dialog and finishes the activity.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.utils.MailSender;

class SaveDraftAndExitRunnable implements Runnable {
    final EditEmailActivity activity;
    final MailInfo mailInfo;

    SaveDraftAndExitRunnable(EditEmailActivity activity, MailInfo mailInfo) {
        this.activity = activity;
        this.mailInfo = mailInfo;
    }

    @Override
    public void run() {
        MailSender sender = new MailSender();
        sender.saveDraft(mailInfo);
        // isEmpty covers a null folder name before equals is called.
        if (!TextUtils.isEmpty(activity.folderName)
                && activity.folderName.equals(AppConfig.DRAFT_FOLDER)) {
            Intent draftIntent = new Intent("action_refresh_draft_list");
            activity.sendBroadcast(draftIntent);
        }
        activity.dismissProgress();
        activity.finish();
    }
}
