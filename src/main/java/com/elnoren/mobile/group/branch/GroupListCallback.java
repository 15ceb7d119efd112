/*
 * Receives the groups chosen in a group-selection session for a ResourceTopicListFragment.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.List;

class GroupListCallback implements GroupSelectionStore.GroupSelectionSession {
    final ResourceTopicListFragment fragment;

    GroupListCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(List<Group> groups) {
        // An empty list is ignored. Otherwise only the first group is examined, and its id is read
        // only when its folder flag equals 1.
        if (!groups.isEmpty()) {
            Group group = groups.get(0);
            int isfolder = group.getIsFolder();
            if (isfolder == 1) {
                String folderId = group.getId();
            }
        }
    }
}
