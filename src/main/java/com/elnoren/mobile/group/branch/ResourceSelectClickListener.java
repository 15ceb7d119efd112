/*
 * Passes a tap on a resource's select control to the adapter's resourceListener as
 * onResourceClick, the same call a row tap makes, for the resource bound at construction.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceSelectClickListener implements View.OnClickListener {
    final ResourceAdapter adapter;
    final Resource resource;

    ResourceSelectClickListener(ResourceAdapter outer, Resource target) {
        adapter = outer;
        resource = target;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceListener.onResourceClick(resource);
    }
}
