package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.resource.home.HomeStateHelper;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Fetches a user's profile; for the signed-in user it is kept, and its unit is the one the home title
 * shows. The callback gets it, or the failure.
 */
class UserInfoLoadTask extends AsyncTask<Void, Void, UserInfo> {
    private final Context context;
    private final String uid;
    private final AccountService.AuthCallback callback;
    private String error;

    UserInfoLoadTask(Context context, String uid, AccountService.AuthCallback callback) {
        this.context = context.getApplicationContext();
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    protected UserInfo doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject(HttpUtils.get(ApiUrls.getUserInfoUrl(uid)));
            UserInfo current = AccountManager.getInstance(context).getCurrentUser();
            UserInfo info = current != null && uid.equals(current.getId()) ? current : new UserInfo();
            info.setId(uid);
            // A unit the user chose here (switch, invitation code) stays; the profile names one not yet known.
            if (info.getUnitName() == null) {
                info.setUnitName(json.optString("unitName", null));
            }
            info.setAvatarUrl(json.optString("avatarUrl", null));
            info.setNeedInputCode(json.optInt("needInputCode"));
            if (info == current) {
                AccountManager.getInstance(context).setCurrentUser(info);
                HomeStateHelper.saveUnit(context, info.getUnitName());
            }
            return info;
        } catch (Exception e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(UserInfo info) {
        if (error != null) {
            callback.onAuthFailed(error);
        } else {
            callback.onAuthComplete(info);
        }
    }
}
