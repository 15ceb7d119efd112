/*
 * Runs one backend request off the main thread for the given user ids joined with commas, parses
 * the JSON array into contacts, and stores them in the ContactCenter before returning. The list,
 * or null after any error, then reaches the listener on the main thread. The listener must be set
 * before start, and as an AsyncTask each instance runs once.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.common.JsonParser;
import com.fanzhou.task.TaskListener;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads contacts from the backend (the given user ids, or every contact for none) and keeps them in the
 * ContactCenter; the listener gets the list, or null on failure.
 */
public class ContactFetchTask extends AsyncTask<String, Void, List<ContactPersonInfo>> {
    private TaskListener listener;

    public ContactFetchTask(Context context) {
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void start(String[] uids) {
        // Runs on the shared thread pool, so several fetches can run at once instead of queueing
        // one after another.
        executeOnExecutor(THREAD_POOL_EXECUTOR, uids);
    }

    @Override
    protected List<ContactPersonInfo> doInBackground(String... uids) {
        try {
            // Example: ids "a" and "b" give "a,b"; no ids give an empty string.
            String json = HttpUtils.get(ApiUrls.getContactsUrl(TextUtils.join(",", uids)));
            List<ContactPersonInfo> contacts = JsonParser.getInstance().fromJson(json, new TypeToken<List<ContactPersonInfo>>() {
            }.getType());
            if (contacts != null) {
                // The store is filled on the background thread, so it is already updated when the
                // listener runs.
                ContactCenter.getInstance().putContacts(contacts);
            }
            return contacts;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, network or parsing, becomes null, which the listener must handle.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<ContactPersonInfo> contacts) {
        // Without a listener the fetch still fills the ContactCenter.
        if (listener != null) {
            listener.onPostExecute(contacts);
        }
    }
}
