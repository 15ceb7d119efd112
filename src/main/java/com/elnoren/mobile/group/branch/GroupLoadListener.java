/*
 * Shows a GroupManager refresh in the picker's views: a spinner while loading, then either the
 * loaded root group or a retry view. On success it sets the fragment's current group to the
 * freshly loaded root and shows it with that folder's remembered scroll position cleared.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class GroupLoadListener implements GroupManager.GroupLoadCallback {
    final GroupSelectFragment fragment;

    GroupLoadListener(GroupSelectFragment outer) {
        fragment = outer;
    }

    @Override
    public void onLoadStart() {
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete(boolean success, String text) {
        fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            fragment.currentGroup = GroupManager.getInstance(fragment.getActivity()).getRootGroup();
            fragment.navigateToGroup(fragment.currentGroup, true);
        } else {
            fragment.reloadView.setVisibility(View.VISIBLE);
            // Each failure installs a retry listener that calls loadGroups again.
            fragment.reloadView.setOnClickListener(new RetryClickListener(this));
        }
    }
}
