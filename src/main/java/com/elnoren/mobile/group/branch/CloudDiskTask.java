/*
 * One task type serves both steps of adding cloud disk files. With files null it lists the disk
 * and hands the result to helper.onFilesLoaded. Otherwise it posts each picked file to the folder
 * and reports success or failure through the helper's callback.
 */
package com.elnoren.mobile.group.branch;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.Collections;
import java.util.List;

/**
 * Reads the user's cloud disk (files null), or files the picked files into the group's folder.
 */
class CloudDiskTask extends AsyncTask<Void, Void, List<Resource>> {
    private final CloudDiskResourceHelper helper;
    private final List<Resource> files;

    CloudDiskTask(CloudDiskResourceHelper helper, List<Resource> files) {
        this.helper = helper;
        this.files = files;
    }

    @Override
    protected void onPreExecute() {
        // Only the filing run reports a start; the listing run stays silent.
        if (files != null) {
            helper.callback.onStart();
        }
    }

    @Override
    protected List<Resource> doInBackground(Void... params) {
        String uid = ApiUrls.getCurrentUid(helper.activity);
        if (files == null) {
            String json = HttpUtils.requestGet(ApiUrls.getCloudDiskFilesUrl(uid));
            // No reply gives null, which onFilesLoaded turns into a failure callback.
            return json == null ? null : JsonParser.getInstance().<List<Resource>>fromJson(json,
                    new TypeToken<List<Resource>>() {
                    }.getType());
        }
        String url = ApiUrls.getResourceListUrl(1, helper.groupId, FolderHelper.getFolderInfo(helper.folder).getCfid());
        for (Resource file : files) {
            List<NameValuePair> form = Collections.<NameValuePair>singletonList(
                    new BasicNameValuePair("resource", JsonParser.getInstance().toJson(file)));
            // The first empty reply stops the loop. With three files and a failed second post, the
            // first is already filed, the third is never sent, and onFailure is reported.
            if (HttpUtils.requestString(url, form) == null) {
                return null;
            }
        }
        return files;
    }

    @Override
    protected void onPostExecute(List<Resource> result) {
        if (files == null) {
            helper.onFilesLoaded(result);
        } else if (result == null) {
            helper.callback.onFailure(helper.folder, "添加资料失败");
        } else {
            helper.callback.onSuccess(helper.folder, result);
        }
    }
}
