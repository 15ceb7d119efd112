/*
 * Connects the pull-to-refresh list to paging. Its a callback starts a load from lastMessageId
 * unless one is already running, and b does nothing.
 */
package com.elnoren.mobile.live;

import android.widget.ListView;

import com.fanzhou.refresh.PullToRefreshBase;

class LiveListRefreshListener implements PullToRefreshBase.d<ListView> {
    final LiveCximFragment fragment;

    LiveListRefreshListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // isLoadingMore stays true until ScrollToTopTask or ScrollToBottomTask clears it, so calls
        // that come in before then are ignored.
        if (!fragment.isLoadingMore) {
            fragment.isLoadingMore = true;
            // While lastMessageId is still "0" this load replaces the list rather than adding
            // older messages.
            fragment.loadMessages(fragment.lastMessageId);
        }
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
    }
}
