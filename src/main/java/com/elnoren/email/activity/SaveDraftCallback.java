/*
 * Handles the result of sending a mail. On success it tells the activity the send finished only
 * when editing a draft (mode 3); on failure the mail is saved as a draft instead.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.service.SendMailTask;
import com.elnoren.email.utils.MailSender;

class SaveDraftCallback implements SendMailTask.SendResultListener {
    final EditEmailActivity activity;
    final MailInfo mailInfo;

    SaveDraftCallback(EditEmailActivity activity, MailInfo mailInfo) {
        this.activity = activity;
        this.mailInfo = mailInfo;
    }

    @Override
    public void onSendResult(boolean ok) {
        if (ok) {
            // Other edit modes do nothing after a successful send.
            if (activity.editMode == 3) {
                activity.onSendFinished();
            }
        } else {
            // keep the mail as a draft when the operation did not succeed
            new MailSender().saveDraft(mailInfo);
        }
    }
}
