package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateListener;

/**
 * Ignores swipe start and end events.
 */
class SwipeStateAdapter implements SwipeStateListener {

    private final EmailPullFragment fragment;

    SwipeStateAdapter(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both callbacks are empty, so swipe start and end change nothing.
     */
    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
