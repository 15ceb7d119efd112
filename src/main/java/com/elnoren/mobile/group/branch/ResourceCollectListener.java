package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * The button of a collected resource ("已收藏"): takes it out of the collection.
 */
class ResourceCollectListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Resource info;

    ResourceCollectListener(GroupListAdapter adapter, Resource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceActionListener.onUncollect(info);
    }
}
