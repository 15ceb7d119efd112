/*
 * Click listener that asks the adapter's resource provider to reload; the provider is used without
 * a null check, so it must be set before any click.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Reloads the resource section.
 */
class ResourceRefreshListener implements View.OnClickListener {
    private final GroupListAdapter adapter;

    ResourceRefreshListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceProvider.reload();
    }
}
