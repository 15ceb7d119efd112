package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Sends a group or folder name to the server (GET of the URL); status 1 ends the screen with RESULT_OK,
 * else the server's message is shown.
 */
public class NameSaveTask extends AsyncTask<String, Void, JSONObject> {
    private final Activity activity;

    public NameSaveTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        try {
            return new JSONObject(HttpUtils.get(urls[0]));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (result != null && result.optInt("status") == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(activity, result != null ? result.optString("message") : "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
