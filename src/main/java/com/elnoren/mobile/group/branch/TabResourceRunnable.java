/*
 * Runnable that shows the captured items on the fragment, together with the tab's root-file count,
 * and then hides the loading view.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import java.util.List;

class TabResourceRunnable implements Runnable {
    final ResourceTopicListFragment fragment;
    final List items;
    final ResourceTopicListFragment.TabResource tab;

    TabResourceRunnable(ResourceTopicListFragment fragment, List items, ResourceTopicListFragment.TabResource tab) {
        this.fragment = fragment;
        this.items = items;
        this.tab = tab;
    }

    @Override
    public void run() {
        fragment.showTabResources(items, tab.getRootFilesCount());
        fragment.loadingView.setVisibility(View.GONE);
    }
}
