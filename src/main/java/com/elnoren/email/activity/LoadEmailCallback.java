/*
 * Receives an email loaded for the compose screen and fills the editor according to the activity's
 * editMode. The progress dialog is closed whether or not loading succeeded.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.EmailDataLoader;
import com.elnoren.email.utils.LogUtil;

class LoadEmailCallback implements EmailDataLoader.EmailLoadListener {
    final EditEmailActivity activity;

    LoadEmailCallback(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Email email) {
        if (email != null) {
            // Modes 1 and 5 both copy the email in, but only mode 1 marks it as needing a save.
            // Mode 3 loads it as a draft and mode 4 as a reply; any other mode, or a null email,
            // loads nothing.
            if (activity.editMode == 1) {
                activity.loadEmail(email);
                activity.needSave = true;
            } else if (activity.editMode == 3) {
                activity.loadDraft(email);
            } else if (activity.editMode == 4) {
                activity.loadReply(email);
            } else if (activity.editMode == 5) {
                activity.loadEmail(email);
            }
        }
        activity.dismissProgress();
    }

    @Override
    public void onFailure() {
        activity.dismissProgress();
        LogUtil.log("EditEmailActivity.class", "GetEmailDataService Failed");
    }
}
