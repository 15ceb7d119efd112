package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateListener;

/**
 * Ignores row swipe state transitions for the email list.
 */
class SwipeStateNoOpListener implements SwipeStateListener {

    private final EmailPullFragment fragment;

    SwipeStateNoOpListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both callbacks are empty, so swipe start and end change nothing in the fragment.
     */
    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
