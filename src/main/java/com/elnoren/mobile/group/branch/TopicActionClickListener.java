/*
 * Click handler that forwards every tap to the fragment's onActionClick, ignoring which view was
 * tapped.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class TopicActionClickListener implements View.OnClickListener {
    final ResourceTopicListFragment fragment;

    TopicActionClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onActionClick();
    }
}
