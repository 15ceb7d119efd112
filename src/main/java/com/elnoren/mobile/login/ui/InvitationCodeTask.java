/*
 * Posts the typed code off the UI thread to the invitation URL for the signed-in uid. Back on the
 * UI thread, it either writes the returned unit into the current user or shows a toast. Any
 * failure in the request or the JSON parse becomes a null result, which shows the fixed failure
 * string rather than a server message.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.home.HomeStateHelper;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the invitation code; on status 1 the user's unit is kept (also for the home title) and the screen
 * ends with RESULT_OK, else the server's message is shown.
 */
class InvitationCodeTask extends AsyncTask<String, Void, JSONObject> {
    private final InvitationCodeActivity activity;

    InvitationCodeTask(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... codes) {
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("code", codes[0]));
            // codes[0] is the one trimmed code that InvitationSubmitListener passes.
            return new JSONObject(HttpUtils.post(ApiUrls.getInvitationCodeUrl(AccountManager.getInstance(activity).getUid()), params));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // optInt gives 0 when status is missing, so such a reply counts as refused and shows its
        // message, which may be empty.
        if (result != null && result.optInt("status") == 1) {
            UserInfo user = AccountManager.getInstance(activity).getCurrentUser();
            user.setUnitId(result.optString("unitId", null));
            user.setUnitName(result.optString("unitName", null));
            user.setNeedInputCode(0);
            AccountManager.getInstance(activity).setCurrentUser(user);
            HomeStateHelper.saveUnit(activity, user.getUnitName());
            // finish() closes the screen even when mustBindHome blocks the back key.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(activity, result == null ? activity.getString(R.string.invitation_failed) : result.optString("message"),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
