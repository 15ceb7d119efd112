/*
 * Passes a tap on a feed row's reply control to the adapter's feed listener with the row's data.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Replies to a feed topic.
 */
class DynamicReplyListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final DynamicDataInfo data;

    DynamicReplyListener(GroupListAdapter adapter, DynamicDataInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The listener decides what replying does; this only binds the row data to the tap.
        adapter.dynamicListener.onReplyClick(data);
    }
}
