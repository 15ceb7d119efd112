package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeItemListener;

/**
 * Passes the swipe menu to the fragment's refresh handler.
 */
class SwipeItemRefreshListener implements SwipeItemListener {

    private final EmailPullFragment fragment;

    SwipeItemRefreshListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This listener only refreshes the row. Unlike the read-toggle listener, it never updates the
     * menu or the read state.
     */
    @Override
    public void onSwipeCompleted(SwipeMenu menu) {
        fragment.addDeleteItem(menu);
    }
}
