/*
 * Passes a tap on a resource row to the adapter's resourceListener as a click on the resource
 * bound at construction. The listener is read at tap time, not when this object was made.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceItemClickListener implements View.OnClickListener {
    final ResourceAdapter adapter;
    final Resource resource;

    ResourceItemClickListener(ResourceAdapter outer, Resource target) {
        adapter = outer;
        resource = target;
    }

    @Override
    public void onClick(View view) {
        adapter.resourceListener.onResourceClick(resource);
    }
}
