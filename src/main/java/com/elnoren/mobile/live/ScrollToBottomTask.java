/*
 * Runs on the main thread after a delay once the first page is loaded: it calls f on the refresh
 * list, clears isLoadingMore and selects the last row so the newest message is in view.
 */
package com.elnoren.mobile.live;

class ScrollToBottomTask implements Runnable {
    final LiveCximFragment fragment;

    ScrollToBottomTask(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageRefreshList.f();
        fragment.isLoadingMore = false;
        // getCount() - 1 is the last row; it becomes -1 only if the list is empty.
        fragment.messageListView.setSelection(fragment.messageListView.getCount() - 1);
    }
}
