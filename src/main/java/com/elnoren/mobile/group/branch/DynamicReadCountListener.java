/*
 * Hands a tap on a feed row's read count to the adapter's feed listener along with the row's data.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Shows who read a feed topic.
 */
class DynamicReadCountListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final DynamicDataInfo data;

    DynamicReadCountListener(GroupListAdapter adapter, DynamicDataInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The data is fixed at construction, so a reused row needs a new listener for its new
        // data.
        adapter.dynamicListener.onReadCountClick(data);
    }
}
