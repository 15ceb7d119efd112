/*
 * Reads the group, the folder and the forwarded resource from the screen's intent, then posts the
 * resource to the resource list URL of that group and folder. The answer is handled on the UI
 * thread. On success the screen finishes with RESULT_OK. On failure a toast shows and the file
 * button, disabled by its click listener, is enabled again.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Posts the forwarded resource into the group folder shown; once the server answers result 1 the
 * screen closes with RESULT_OK.
 */
class FileResourceTask extends AsyncTask<Void, Void, Boolean> {
    private final GroupResourceActivity activity;

    FileResourceTask(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Group group = activity.getIntent().getParcelableExtra("group");
        Resource folder = activity.getIntent().getParcelableExtra("folder");
        Resource resource = activity.getIntent().getParcelableExtra("fileResource");
        // The only form field is the resource, serialized to JSON under the name "resource".
        List<NameValuePair> form = Collections.<NameValuePair>singletonList(
                new BasicNameValuePair("resource", JsonParser.getInstance().toJson(resource)));
        String answer = HttpUtils.requestString(ApiUrls.getResourceListUrl(1, group.getId(),
                FolderHelper.getFolderInfo(folder).getCfid()), form);
        try {
            // Any of these counts as failure: a null answer, text that is not a JSON object, or a
            // result other than 1 (a missing result reads as 0 through optInt).
            return answer != null && new JSONObject(answer).optInt("result") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean filed) {
        if (filed) {
            ToastUtil.showToast(activity, "已存入小组资料");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.showToast(activity, "存入失败");
            activity.findViewById(com.elnoren.mobile.R.id.tv_file).setEnabled(true);
        }
    }
}
