package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * The button of a resource not yet collected: runs the primary action (collect).
 */
class ResourcePrimaryClickListener implements View.OnClickListener {
    private final ResourceAdapter adapter;
    private final Resource resource;

    ResourcePrimaryClickListener(ResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (adapter.resourceActionListener != null) {
            adapter.resourceActionListener.onPrimaryAction(resource);
        }
    }
}
