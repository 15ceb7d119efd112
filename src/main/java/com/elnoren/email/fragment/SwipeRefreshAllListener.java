package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeItemListener;

/**
 * Passes the swipe menu to both of the fragment's swipe menu handlers.
 */
class SwipeRefreshAllListener implements SwipeItemListener {

    private final EmailPullFragment fragment;

    SwipeRefreshAllListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeCompleted(SwipeMenu swipeMenu) {
        // The menu update runs before the row refresh, and both get the same menu object.
        fragment.addMoveItem(swipeMenu);
        fragment.addDeleteItem(swipeMenu);
    }
}
