package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * The arrow of a feed row: offers the row's actions, anchored at the arrow.
 */
class DynamicOptionListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final DynamicDataInfo data;
    private final GroupListAdapter.DynamicViewHolder holder;

    DynamicOptionListener(GroupListAdapter adapter, DynamicDataInfo data, GroupListAdapter.DynamicViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.dynamicListener.onShareClick(data, holder.arrow);
    }
}
