package com.elnoren.email.pulltorefrsh.library.swipe.listener;

/**
 * Told when a row starts being dragged sideways and when the finger lifts, with the row's
 * adapter position.
 */
public interface SwipeStateListener {

    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
