/*
 * Passes a tap on a feed row's praise control to the adapter's feed listener with that row's data.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Praises a feed topic (or takes the praise back).
 */
class DynamicPraiseListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final DynamicDataInfo data;

    DynamicPraiseListener(GroupListAdapter adapter, DynamicDataInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Whether this adds or removes the praise is left to the listener; no praise state is kept
        // here.
        adapter.dynamicListener.onPraiseClick(data);
    }
}
