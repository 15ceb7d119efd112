package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeMenuClickListener;

/**
 * Dispatches swipe menu clicks by menu-item index.
 */
class SwipeMenuDispatchListener implements SwipeMenuClickListener {

    private final EmailPullFragment fragment;

    SwipeMenuDispatchListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Item 0 moves the row to another folder and item 1 opens the menu dialog. Any other index
     * does nothing.
     */
    @Override
    public void onSwipeMenuClick(int position, SwipeMenu menu, int which) {
        if (which == 0) {
            fragment.chooseMoveFolder(position);
        } else if (1 == which) {
            fragment.showMenuDialog(position);
        }
    }
}
