/*
 * Item click that runs the secondary action for its bound resource through the adapter's action
 * listener.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.resource.Resource;

class ResourceItemClickListener2 implements View.OnClickListener {
    final ResourceAdapter adapter;
    final Resource resource;

    ResourceItemClickListener2(ResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within 300 ms
        if (!ClickUtils.isFastClick(300L)) {
            // The listener is read at click time, and when it is null the click does nothing.
            if (adapter.resourceActionListener != null) {
                adapter.resourceActionListener.onSecondaryAction(resource);
            }
        }
    }
}
