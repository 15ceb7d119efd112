package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.os.AsyncTask;

import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Sends one change of the group tree to the server (a GET of its URL), then loads the tree again;
 * the callback, if any, gets the server's message.
 */
class GroupActionTask extends AsyncTask<String, Void, String> {
    private final GroupManager manager;
    private final Context context;
    private final GroupManager.FolderCallback callback;

    GroupActionTask(GroupManager manager, Context context, GroupManager.FolderCallback callback) {
        this.manager = manager;
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return new JSONObject(HttpUtils.get(urls[0])).optString("message");
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String message) {
        manager.loadGroups(context, GroupManager.LoadMode.REFRESH);
        if (callback != null) {
            callback.onResult(message);
        }
    }
}
