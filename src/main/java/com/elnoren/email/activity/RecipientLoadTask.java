/*
 * Loads the contact list for the recipient picker and fills the screen with it. doInBackground
 * forwards to loadRecipients, which returns null if the task was cancelled and otherwise asks
 * MailCountManager for the contacts. onResult forwards to showRecipients.
 */
package com.elnoren.email.activity;

import android.view.View;

import org.json.JSONArray;

import com.elnoren.email.manager.MailCountManager;
import com.elnoren.email.utils.AsyncLoadTask;
import com.elnoren.email.utils.CollectionUtils;

/**
 * 邮件收件人列表获取的线程执行类
 */
class RecipientLoadTask extends AsyncLoadTask {

    final RecipientSelectActivity activity;

    RecipientLoadTask(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        showRecipients((JSONArray) result);
    }

    public void showRecipients(JSONArray result) {
        activity.fillContacts(result);
        // The letter index is hidden when no contacts were loaded, since there is nothing to jump
        // through.
        activity.indexView.setVisibility(CollectionUtils.isEmpty(activity.contacts) ? View.GONE : View.VISIBLE);
        activity.dismissProgressDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadRecipients((Void[]) params);
    }

    protected JSONArray loadRecipients(Void... params) {
        return isCancelled() ? null : MailCountManager.getInstance().getContactList(activity);
    }
}
