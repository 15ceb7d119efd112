/*
 * Handles actions from the resource list of a GroupResourceListFragment: opening an item, and
 * running its primary or secondary action. Each action runs through a new ResourceActionHelper.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceActionHelper;
import com.fanzhou.util.StringUtil;

class ResourceItemActionListener implements ResourceAdapter.ResourceActionListener {
    final GroupResourceListFragment fragment;

    ResourceItemActionListener(GroupResourceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenResource(Resource resource) {
        // A resource whose catalog id equals this fixed value opens in a nested group-resource
        // screen, with 64172 passed along. Every other resource goes to the fragment's
        // ResourceOpener.
        if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
            GroupNavigator.startGroupResource(fragment.getActivity(), fragment.group, resource, 64172);
        } else {
            fragment.resourceHelper.open(resource);
        }
    }

    @Override
    public void onPrimaryAction(Resource resource) {
        ResourceActionHelper rs = new ResourceActionHelper();
        // The callback keeps a reference to this listener so it can reach the fragment's loading
        // view and adapter.
        rs.executePrimary(fragment.getActivity(), resource, new ResourceTaskCallback(this));
    }

    @Override
    public void onSecondaryAction(Resource resource) {
        ResourceActionHelper rs = new ResourceActionHelper();
        rs.executeSecondary(fragment.getActivity(), resource, new ResourceSecondTaskCallback(this));
    }
}
