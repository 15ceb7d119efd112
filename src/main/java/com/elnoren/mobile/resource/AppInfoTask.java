package com.elnoren.mobile.resource;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.common.JsonParser;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Finds an app's address: its own, else the backend's for the app its catalogue id and app id name
 * (the entry's own, else the resource's: an app resource's key is its app id). Null: none found.
 */
class AppInfoTask extends AsyncTask<Void, Void, AppInfo> {
    private final ResourceOpener opener;
    private final Resource resource;
    private final AppInfo app;

    AppInfoTask(ResourceOpener opener, Resource resource, AppInfo app) {
        this.opener = opener;
        this.resource = resource;
        this.app = app;
    }

    @Override
    protected AppInfo doInBackground(Void... params) {
        if (!StringUtils.isEmpty(app.getUrl())) {
            return app;
        }
        String cataId = app.getCataId() == null ? resource.getCataid() : app.getCataId();
        String appId = app.getAppId() == null ? resource.getKey() : app.getAppId();
        String json = HttpUtils.requestGet(ApiUrls.getAppInfoUrl(cataId, appId));
        TData<AppInfo> data = json == null ? null : JsonParser.getInstance().<TData<AppInfo>>fromJson(json,
                new TypeToken<TData<AppInfo>>() {
                }.getType());
        return data == null ? null : data.getData();
    }

    @Override
    protected void onPostExecute(AppInfo result) {
        opener.openApp(result);
    }
}
