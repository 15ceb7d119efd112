package com.elnoren.mobile.notify;

import android.widget.TextView;

import com.elnoren.email.utils.ToastUtils;
import com.elnoren.mobile.R;
import com.fanzhou.task.TaskListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a notice upload's progress, then its answer {"result":bool,"msg":..}: a sent notice closes the screen,
 * a refused or failed one leaves it open to try again.
 */
class NotifyResultListener implements TaskListener {
    private final CreateNotifyActivity activity;

    NotifyResultListener(CreateNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        onUpdateProgress(0);
    }

    @Override
    public void onUpdateProgress(Object progress) {
        ((TextView) activity.findViewById(R.id.notify_progress)).setText(progress + "%");
    }

    @Override
    public void onPostExecute(Object result) {
        activity.findViewById(R.id.notify_send).setEnabled(true);
        try {
            JSONObject answer = new JSONObject(String.valueOf(result));
            ToastUtils.showToast(activity, answer.optString("msg"));
            if (answer.optBoolean("result")) {
                activity.finish();
            }
        } catch (JSONException e) {
            ToastUtils.showToast(activity, R.string.notify_send_failed);
        }
    }
}
