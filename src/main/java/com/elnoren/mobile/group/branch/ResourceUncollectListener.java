/*
 * Click listener that calls onCollect with its resource on the adapter's action listener. There is
 * no null check first, so that listener must be set before any click.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * The button of a resource not collected ("收藏"): collects it.
 */
class ResourceUncollectListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final Resource info;

    ResourceUncollectListener(GroupListAdapter adapter, Resource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceActionListener.onCollect(info);
    }
}
