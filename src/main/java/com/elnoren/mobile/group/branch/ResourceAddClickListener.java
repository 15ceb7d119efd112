/*
 * Left-button handler for a resource page. It adds a resource to the folder captured when the page
 * was selected, using the outer fragment's resourceAddHelper and resourceOwner.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceAddClickListener implements View.OnClickListener {
    final TopicPageChangeListener parent;
    final Resource resource;

    ResourceAddClickListener(TopicPageChangeListener parent, Resource resource) {
        this.parent = parent;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // When the captured folder is null, the tap does nothing.
        if (resource != null) {
            parent.fragment.resourceAddHelper.addResource(parent.fragment.activity, parent.fragment.resourceOwner, resource);
        }
    }
}
