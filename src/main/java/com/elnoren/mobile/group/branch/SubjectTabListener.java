package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Switches the resource section to recommended subjects (data mode 0).
 */
class SubjectTabListener implements View.OnClickListener {
    private final GroupListAdapter adapter;

    SubjectTabListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceProvider.setDataMode(0);
        adapter.notifyDataSetChanged();
    }
}
