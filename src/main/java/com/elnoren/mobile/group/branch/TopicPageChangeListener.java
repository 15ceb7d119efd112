/*
 * Switches the fragment's toolbar to match the selected pager page. A topic page shows the join
 * button and sets the left button to the group action, handled by the fragment itself. Any other
 * page is treated as a resource page: the join button is hidden and the left button becomes an add
 * action for that page's folder. The scroll callbacks do nothing.
 */
package com.elnoren.mobile.group.branch;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnoren.mobile.R;
import com.elnoren.mobile.resource.Resource;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final ResourceTopicListFragment fragment;

    TopicPageChangeListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With a null pagerAdapter, selecting a page leaves the toolbar unchanged.
        if (fragment.pagerAdapter != null) {
            Fragment fragment1 = fragment.pagerAdapter.getItem(position);
            if (fragment1 instanceof GroupTopicFragment) {
                fragment.joinButton.setVisibility(View.VISIBLE);
                fragment.leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                fragment.leftButton.setText(R.string.group_page_action);
                fragment.leftButton.setOnClickListener(fragment);
                fragment.updateViews();
            } else {
                // The cast assumes every page that is not a topic page is a
                // GroupResourceListFragment.
                GroupResourceListFragment gfragment = (GroupResourceListFragment) fragment1;
                final Resource folder = gfragment.getFolder();
                fragment.joinButton.setVisibility(View.GONE);
                fragment.leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_topic, 0, 0, 0);
                fragment.leftButton.setText(R.string.group_page_add);
                // Each selection creates a new listener holding that page's folder, so adds always
                // target the folder of the last selected page.
                fragment.leftButton.setOnClickListener(new ResourceAddClickListener(this, folder));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
