/*
 * Runs on the main thread after an older page loads or when nothing could be loaded: it calls f on
 * the refresh list, clears isLoadingMore and selects the first row.
 */
package com.elnoren.mobile.live;

class ScrollToTopTask implements Runnable {
    final LiveCximFragment fragment;

    ScrollToTopTask(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageRefreshList.f();
        // Clearing the flag here lets LiveListRefreshListener start the next page.
        fragment.isLoadingMore = false;
        fragment.messageListView.setSelection(0);
    }
}
