/*
 * Passes a tap on a feed row's avatar to the adapter's feed listener, carrying the row data bound
 * when this listener was made.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Opens a feed row from its avatar.
 */
class DynamicItemClickListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final DynamicDataInfo data;

    DynamicItemClickListener(GroupListAdapter adapter, DynamicDataInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Same call as the author and name taps, so all three open the row identically.
        adapter.dynamicListener.onItemClick(data);
    }
}
