/*
 * Opens the tapped entry of a folder's list: a folder starts another folder screen, any other
 * group its topic list.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;

/**
 * A tap in a folder's list: a folder opens as a list, a group opens its page.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final GroupListAdapter adapter;

    FolderItemClickListener(Activity activity, GroupListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Entries that aren't Group objects are ignored, so tapping them does nothing.
        if (!(item instanceof Group)) {
            return;
        }
        Group group = (Group) item;
        // Only an isFolder value of exactly 1 counts as a folder; any other value is opened as a
        // plain group.
        if (group.getIsFolder() == 1) {
            GroupNavigator.startGroupFolder(activity, group);
        } else {
            GroupNavigator.launchTopicList(activity, group);
        }
    }
}
