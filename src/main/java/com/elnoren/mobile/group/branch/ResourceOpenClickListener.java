/*
 * Click listener for one resource row that hands its resource to the adapter's action listener as
 * an open request, and does nothing when no action listener is set.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * Opens the resource of a tapped row.
 */
class ResourceOpenClickListener implements View.OnClickListener {
    private final ResourceAdapter adapter;
    private final Resource resource;

    ResourceOpenClickListener(ResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (adapter.resourceActionListener != null) {
            adapter.resourceActionListener.onOpenResource(resource);
        }
    }
}
