package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Shows the page of a tapped tab on a group's page.
 */
class TabClickListener implements View.OnClickListener {
    private final ResourceTopicListFragment fragment;
    private final int position;

    TabClickListener(ResourceTopicListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.viewPager.setCurrentItem(position);
    }
}
