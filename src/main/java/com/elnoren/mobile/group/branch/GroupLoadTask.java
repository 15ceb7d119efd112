/*
 * Fetches and parses the current user's group list off the main thread, then hands the result and
 * any error text to GroupManager and then the optional callback. The context given to execute
 * serves only to find the user id.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;

/**
 * Loads the user's group tree from the server for GroupManager.
 */
class GroupLoadTask extends AsyncTask<Context, Void, GroupManager.GroupListData> {
    private final GroupManager manager;
    private final GroupManager.LoadMode mode;
    private final GroupManager.GroupLoadCallback callback;
    private String error;

    GroupLoadTask(GroupManager manager, GroupManager.LoadMode mode, GroupManager.GroupLoadCallback callback) {
        this.manager = manager;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The callback hears of the start before the manager's listeners do.
        if (callback != null) {
            callback.onLoadStart();
        }
        manager.onLoadStart(mode);
    }

    @Override
    protected GroupManager.GroupListData doInBackground(Context... params) {
        try {
            String json = HttpUtils.get(ApiUrls.getGroupListUrl(ApiUrls.getCurrentUid(params[0])));
            GroupManager.GroupListData data = JsonParser.getInstance().fromJson(json, GroupManager.GroupListData.class);
            // A parse that yields null sets an error and returns null, so the load counts as
            // failed.
            if (data == null) {
                error = "小组数据有误";
            }
            return data;
        } catch (Exception e) {
            error = "加载小组失败";
            return null;
        }
    }

    @Override
    protected void onPostExecute(GroupManager.GroupListData data) {
        // The manager takes the data first, so when the callback runs the tree is already replaced
        // or the error already told.
        manager.onLoaded(mode, data, error);
        if (callback != null) {
            callback.onLoadComplete(data != null, error);
        }
    }
}
