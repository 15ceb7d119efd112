/*
 * Receives swipe start and end events for folder rows and ignores both; neither callback changes
 * any state.
 */
package com.elnoren.email.activity;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateListener;

class FolderSwipeStateListener implements SwipeStateListener {

    final CreateFolderActivity activity;

    FolderSwipeStateListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int swipePosition) {
    }

    @Override
    public void onSwipeEnd(int swipePosition) {
    }

}
