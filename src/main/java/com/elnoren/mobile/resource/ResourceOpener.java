package com.elnoren.mobile.resource;

import com.elnoren.core.FragmentHelperHost;
import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtil;

/**
 * Opens a resource: an app entry in the web viewer at its address (its own, else the one the backend
 * gives for its catalogue id and app id); what cannot be opened here says so.
 */
public class ResourceOpener {
    private final Activity activity;
    private FragmentHelperHost.FragmentHelper fragmentHelper;

    public ResourceOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(Resource resource) {
        Object contents = resource.getContents();
        if (contents instanceof AppInfo) {
            new AppInfoTask(this, resource, (AppInfo) contents).execute();
            return;
        }
        ToastUtil.showToast(activity, "无法打开该资源");
    }

    /** Opens the app at its address in the web viewer; null or no address: it cannot be opened. */
    void openApp(AppInfo app) {
        if (app == null || StringUtils.isEmpty(app.getUrl())) {
            ToastUtil.showToast(activity, "无法打开该资源");
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setTitle(app.getName());
        params.setUrl(app.getUrl());
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    /** The screen helper the opener shows fragments with. */
    public void setFragmentHelper(FragmentHelperHost.FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }
}
