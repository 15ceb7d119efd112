/*
 * Main-thread half of a search: clears the busy flag and, unless the fragment is busy, shows the
 * results.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.fanzhou.util.StringUtil;

import java.util.List;

class SearchResultRunnable implements Runnable {
    final SearchGroupsRunnable task;
    final List results;

    SearchResultRunnable(SearchGroupsRunnable outer, List results) {
        task = outer;
        this.results = results;
    }

    @Override
    public void run() {
        task.fragment.searching = false;
        if (!task.fragment.isBusy()) {
            // Results replace displayGroups and the empty prompt is hidden, even when nothing
            // matched.
            task.fragment.promptView.setVisibility(View.GONE);

            task.fragment.displayGroups.clear();
            task.fragment.displayGroups.addAll(results);
            task.fragment.adapter.notifyDataSetChanged();

            // If the keyword changed after the scan ended, searching again right away keeps the
            // list in step with the latest text.
            if (!StringUtil.isEqual(task.keyword, task.fragment.searchKeyword)) {
                task.fragment.searchGroups();
            }
        }
    }
}
