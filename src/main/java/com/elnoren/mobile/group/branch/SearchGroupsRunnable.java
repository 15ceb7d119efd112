/*
 * Searches the fragment's flat group list on a worker thread, matching names case-insensitively
 * against a snapshot of the keyword. It posts either the matches or, if the keyword changed
 * meanwhile, a restart to the fragment's main-thread handler.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.Group;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class SearchGroupsRunnable implements Runnable {
    final GroupSelectFragment fragment;
    final Context context;
    final String keyword;

    SearchGroupsRunnable(GroupSelectFragment outer, Context context, String keyword) {
        fragment = outer;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Fills allGroups only on the first search: folder groups in mode 2, all groups otherwise.
        if (fragment.allGroups.isEmpty()) {
            if (fragment.selectMode == 2) {
                List<Group> groups = GroupManager.getInstance(context).getFolderGroups();
                fragment.allGroups.addAll(groups);
            } else {
                List<Group> groups = GroupManager.getInstance(context).getAllGroups();
                fragment.allGroups.addAll(groups);
            }
        }

        List<Group> results = new ArrayList<Group>();
        for (Group g : fragment.allGroups) {
            // Folders never appear in results, in any mode.
            if (g.getIsFolder() == 1) {
                continue;
            }

            // The keyword is checked for each group, so a newer keyword stops the scan early and
            // is searched instead.
            if (!StringUtil.isEqual(keyword, fragment.searchKeyword)) {
                fragment.handler.post(new RestartSearchRunnable(this));
                return;
            } else {
                // Both sides are upper-cased, so the keyword "ab" matches a group named "Lab".
                if (g.getName().toUpperCase().contains(keyword.toUpperCase())) {
                    results.add(g);
                }
            }
        }

        fragment.handler.post(new SearchResultRunnable(this, results));
    }
}
