package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeMenuClickListener;

/**
 * Shows the menu dialog when the first swipe menu item is clicked.
 */
class SwipeMenuDeleteListener implements SwipeMenuClickListener {

    private final EmailPullFragment fragment;

    SwipeMenuDeleteListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only item 0 reacts, by opening the menu dialog for the row at position. Other indices are
     * ignored.
     */
    @Override
    public void onSwipeMenuClick(int position, SwipeMenu menu, int which) {
        if (which == 0) {
            fragment.showMenuDialog(position);
        }
    }
}
