package com.elnoren.email.fragment;

import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeMenuClickListener;

/**
 * Dispatches swipe menu clicks by menu-item index and menu type.
 */
class SwipeMenuActionListener implements SwipeMenuClickListener {

    private final EmailPullFragment fragment;

    SwipeMenuActionListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeMenuClick(int position, SwipeMenu menu, int which) {
        // Item 0 is the read toggle, picked by menu type: UNREAD runs onMarkUnreadClick and READ
        // runs onMarkReadClick. Item 1 moves the row, item 2 opens the dialog, and other items are
        // ignored.
        if (which == 0) {
            if (menu.getType() == SwipeMenuType.UNREAD.getType()) {
                fragment.onMarkUnreadClick(position);
            } else if (menu.getType() == SwipeMenuType.READ.getType()) {
                fragment.onMarkReadClick(position);
            }
        } else if (1 == which) {
            fragment.chooseMoveFolder(position);
        } else if (2 == which) {
            fragment.showMenuDialog(position);
        }
    }
}
