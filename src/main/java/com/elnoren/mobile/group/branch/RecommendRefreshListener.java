/*
 * Forwards a tap on the separator's refresh control to the adapter's item click listener. The tap
 * is dropped when no listener is set.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Asks for other recommended groups from the recommendation separator.
 */
class RecommendRefreshListener implements View.OnClickListener {
    private final GroupListAdapter adapter;

    RecommendRefreshListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onViewClick(v);
        }
    }
}
