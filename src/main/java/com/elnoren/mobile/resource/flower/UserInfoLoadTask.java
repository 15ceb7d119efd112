package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.resource.home.HomeStateHelper;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Fetches a user's profile in a loader of the screen that asked, so the load ends with that screen; for the
 * signed-in user it is kept, and its unit is the one the home title shows. The callback gets it, or the failure.
 */
class UserInfoLoadTask implements LoaderManager.LoaderCallbacks<Result>, DataLoader.OnLoadingListener {
    private final Context context;
    private final String uid;
    private final AccountService.AuthCallback callback;

    UserInfoLoadTask(Context context, String uid, AccountService.AuthCallback callback) {
        this.context = context.getApplicationContext();
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        DataLoader loader = new DataLoader(context, args);
        loader.setOnLoadingListener(this);
        return loader;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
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
            result.setStatus(1);
            result.setData(info);
        } catch (Exception e) {
            result.setMessage(e.getMessage());
        }
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
        if (result.getStatus() == 1) {
            callback.onAuthComplete((UserInfo) result.getData());
        } else {
            callback.onAuthFailed(result.getMessage());
        }
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {
    }
}
