/*
 * Click handler that forwards every tap to the fragment's onReloadClick, ignoring the tapped view.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class TopicRefreshClickListener implements View.OnClickListener {
    final ResourceTopicListFragment fragment;

    TopicRefreshClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onReloadClick();
    }
}
