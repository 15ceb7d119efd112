/*
 * Posted to the main thread when the keyword changed during a search: it clears the busy flag and
 * starts a new search with the current keyword.
 */
package com.elnoren.mobile.group.branch;

class RestartSearchRunnable implements Runnable {
    final SearchGroupsRunnable task;

    RestartSearchRunnable(SearchGroupsRunnable outer) {
        task = outer;
    }

    @Override
    public void run() {
        task.fragment.searching = false;
        task.fragment.searchGroups();
    }
}
