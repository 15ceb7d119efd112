package com.elnoren.mobile.resource;

import com.elnoren.core.FragmentHelperHost;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtil;

/**
 * Opens a resource: an app entry at its address; what cannot be opened here says so.
 */
public class ResourceOpener {
    private final Activity activity;
    private FragmentHelperHost.FragmentHelper fragmentHelper;

    public ResourceOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(Resource resource) {
        Object contents = resource.getContents();
        if (contents instanceof AppInfo && !StringUtils.isEmpty(((AppInfo) contents).getUrl())) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((AppInfo) contents).getUrl())));
                return;
            } catch (ActivityNotFoundException e) {
                // told below
            }
        }
        ToastUtil.showToast(activity, "无法打开该资源");
    }

    /** The screen helper the opener shows fragments with. */
    public void setFragmentHelper(FragmentHelperHost.FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }
}
