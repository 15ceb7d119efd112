package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.utils.LogUtil;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.EmailDataLoader;

class EmailDetailLoadCallback implements EmailDataLoader.EmailLoadListener {
    final EmailDetailActivity activity;

    EmailDetailLoadCallback(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Email email) {
        // Only a loaded mail is shown and broadcast. A null mail or a failure just closes the
        // progress dialog.
        if (email != null) {
            // The fetched mail carries no store identity: take its row id, UID, star and seen
            // state from the stored row, so star, unstar and delete act on this mail.
            try {
                Email stored = activity.emailStore.getMailByMsgUid(Long.valueOf(activity.emailId), activity.emailType);
                email.setMailID(stored.getMailID());
                email.setMsgUID(stored.getMsgUID());
                email.setStar(stored.isStar());
                email.setSeen(stored.isSeen());
            } catch (Exception e) {
                LogUtil.e("EmailDetailLoadCallback", Log.getStackTraceString(e));
            }
            activity.displayEmail(email);
            activity.sendRefreshBroadcast("action_update_single_email");
        }
        activity.dismissProgressDialog();
    }

    @Override
    public void onFailure() {
        activity.dismissProgressDialog();
    }
}
