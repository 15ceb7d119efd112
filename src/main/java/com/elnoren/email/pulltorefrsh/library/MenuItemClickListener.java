package com.elnoren.email.pulltorefrsh.library;

import android.view.View;

/**
 * Passes a tap on a swipe menu button to the list, with the button's index (its tag).
 */
class MenuItemClickListener implements View.OnClickListener {

    private final PullToRefreshSwipeMenuListView listView;
    private final SwipeMenuLayout row;

    MenuItemClickListener(PullToRefreshSwipeMenuListView listView, SwipeMenuLayout row) {
        this.listView = listView;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(row, (Integer) v.getTag());
    }
}
