/*
 * Runs the move request off the main thread and reports back on it. doInBackground fetches the
 * first URL and reads the JSON status, then onPostExecute either ends the editor with the result
 * bundle or shows a failure toast.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sends the move to the server; on status 1 the editor ends with RESULT_OK and a "result" bundle
 * (changed, moved, newFolderList: no folder was made here).
 */
class GroupMoveTask extends AsyncTask<String, Void, Boolean> {
    private final GroupMoveActivity activity;

    GroupMoveTask(GroupMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            // Only the first URL is used. A status other than 1, a missing status (optInt gives
            // 0), unparsable JSON and a network error all count as failure.
            return new JSONObject(HttpUtils.get(urls[0])).optInt("status") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean moved) {
        if (moved) {
            Bundle result = new Bundle();
            result.putBoolean("changed", true);
            result.putBoolean("moved", true);
            result.putParcelableArrayList("newFolderList", new ArrayList<GroupId>());
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
            activity.finish();
        } else {
            Toast.makeText(activity, "移动失败", Toast.LENGTH_SHORT).show();
        }
    }
}
