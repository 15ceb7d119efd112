/*
 * Forwards a tap on the pin option of a home resource row to the adapter's home resource callback.
 * onStickChanged receives the resource and decides whether to pin or unpin it.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.home.HomeResource;

/**
 * Pins or unpins a home resource (swipe option).
 */
class HomeResourceTopListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final HomeResource homeResource;

    HomeResourceTopListener(GroupListAdapter adapter, HomeResource homeResource) {
        this.adapter = adapter;
        this.homeResource = homeResource;
    }

    @Override
    public void onClick(View v) {
        adapter.homeResourceCallback.onStickChanged(homeResource);
    }
}
