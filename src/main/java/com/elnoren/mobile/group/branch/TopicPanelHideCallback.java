/*
 * Hides the tab strip, its divider and the view pager together when the topic fragment asks for
 * the tabs to be hidden. Nothing in this class shows them again.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class TopicPanelHideCallback implements GroupTopicFragment.OnHideTabsListener {
    final ResourceTopicListFragment fragment;

    TopicPanelHideCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHideTabs() {
        fragment.tabContainer.setVisibility(View.GONE);
        fragment.tabDivider.setVisibility(View.GONE);
        fragment.viewPager.setVisibility(View.GONE);
    }
}
