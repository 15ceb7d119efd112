/*
 * Handles a click on the retry view by running the fragment's loadGroups again, which refreshes
 * from GroupManager when no groups are cached.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GroupLoadListener owner;

    RetryClickListener(GroupLoadListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.loadGroups();
    }
}
