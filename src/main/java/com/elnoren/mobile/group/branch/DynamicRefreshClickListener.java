/*
 * Asks the adapter's feed listener to refresh when the feed separator is tapped; unlike the row
 * listeners it carries no row data.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Refreshes the newest-topics feed from its separator.
 */
class DynamicRefreshClickListener implements View.OnClickListener {
    private final GroupListAdapter adapter;

    DynamicRefreshClickListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dynamicListener.onRefresh();
    }
}
