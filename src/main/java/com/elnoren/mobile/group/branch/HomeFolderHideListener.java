/*
 * Forwards a tap on the hide option of a home folder row to the adapter's home resource callback.
 * It uses the same onHideClicked call as the home resource hide option.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.home.HomeResource;

/**
 * Hides a home folder from the list (swipe option).
 */
class HomeFolderHideListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final HomeResource homeResource;

    HomeFolderHideListener(GroupListAdapter adapter, HomeResource homeResource) {
        this.adapter = adapter;
        this.homeResource = homeResource;
    }

    @Override
    public void onClick(View v) {
        adapter.homeResourceCallback.onHideClicked(homeResource);
    }
}
