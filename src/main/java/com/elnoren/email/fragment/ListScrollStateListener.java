package com.elnoren.email.fragment;

import android.widget.AbsListView;

/**
 * Sets the fragment's flag while the list is being scrolled.
 */
class ListScrollStateListener implements AbsListView.OnScrollListener {

    private final EmailPullFragment fragment;

    ListScrollStateListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE. Touch scrolling and flinging both set the flag, so it is true
        // exactly while the list moves.
        if (scrollState == 0) {
            fragment.isDetailLoading = false;
        } else {
            fragment.isDetailLoading = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
