package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Switches the resource section to subscribed books (data mode 1).
 */
class BookTabListener implements View.OnClickListener {
    private final GroupListAdapter adapter;

    BookTabListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceProvider.setDataMode(1);
        adapter.notifyDataSetChanged();
    }
}
