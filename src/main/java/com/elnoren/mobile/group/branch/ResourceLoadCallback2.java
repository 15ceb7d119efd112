/*
 * Handles cloud-disk resource adds for a ResourceTopicListFragment. It shows loading at the start;
 * on success or a reload request, it reloads the GroupResourceListFragment on the current pager
 * page. Each callback does nothing once the fragment is finishing.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class ResourceLoadCallback2 implements CloudDiskResourceHelper.Callback {
    final ResourceTopicListFragment fragment;

    ResourceLoadCallback2(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (!fragment.isFinishing()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Resource parent, List<Resource> addedRes) {
        if (!fragment.isFinishing()) {
            fragment.loadingView.setVisibility(View.GONE);
            if (fragment.pagerAdapter != null) {
                // The cast assumes the current pager page is a resource page; a topic page here
                // would throw ClassCastException.
                GroupResourceListFragment gf = (GroupResourceListFragment) fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem());
                gf.loadResources();
            }
        }
    }

    @Override
    public void onFailure(Resource resource, String msg) {
        if (!fragment.isFinishing()) {
            fragment.loadingView.setVisibility(View.GONE);
            // A failure only hides the loading view and shows the message as a long toast; the
            // list is not reloaded.
            ToastUtil.showLongToast(fragment.activity, msg);
        }
    }

    @Override
    public void onReload() {
        // Unlike onSuccess, onReload reloads the page without touching the loading view.
        if (!fragment.isFinishing()) {
            if (fragment.pagerAdapter != null) {
                GroupResourceListFragment gf = (GroupResourceListFragment) fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem());
                gf.loadResources();
            }
        }
    }
}
