package com.elnoren.email.pulltorefrsh.library;

import android.view.View;

/**
 * A tap on the load-more footer loads more.
 */
class FooterClickListener implements View.OnClickListener {

    private final PullToRefreshSwipeMenuListView listView;

    FooterClickListener(PullToRefreshSwipeMenuListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
