package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeItemListener;

/**
 * Sets the read state for the swipe menu by its type, then passes it to the fragment.
 */
class SwipeReadToggleListener implements SwipeItemListener {

    private final EmailPullFragment fragment;

    SwipeReadToggleListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeCompleted(SwipeMenu swipeMenu) {
        // Type 0 sets read state 1 and type 1 sets 0. Other types skip this step but are still
        // updated and refreshed.
        switch (swipeMenu.getType()) {
            case 0:
                fragment.addReadToggleItem(swipeMenu, 1);
                break;
            case 1:
                fragment.addReadToggleItem(swipeMenu, 0);
                break;
            default:
                break;
        }
        fragment.addMoveItem(swipeMenu);
        fragment.addDeleteItem(swipeMenu);
    }
}
