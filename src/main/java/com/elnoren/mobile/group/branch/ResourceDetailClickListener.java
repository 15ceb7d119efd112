/*
 * Passes a tap on a resource's detail control to the adapter's resource listener, for the resource
 * bound when this listener was made.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.resource.Resource;

class ResourceDetailClickListener implements View.OnClickListener {
    final ResourceAdapter adapter;
    final Resource resource;

    ResourceDetailClickListener(ResourceAdapter outer, Resource target) {
        adapter = outer;
        resource = target;
    }

    @Override
    public void onClick(View v) {
        // Drops repeat taps that ClickUtils counts as fast clicks within 300 ms, and does nothing
        // when no listener is set.
        if (ClickUtils.isFastClick(300L)) {
            return;
        }

        if (adapter.resourceListener != null) {
            adapter.resourceListener.onResourceDetail(resource);
        }
    }
}
