/*
 * Handles the search screen's confirm button by finishing the embedded picker as confirmed, but
 * only when that fragment exists and is not busy.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class SearchConfirmClickListener implements View.OnClickListener {
    final GroupSelectorSearchActivity activity;

    SearchConfirmClickListener(GroupSelectorSearchActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectFragment != null && !activity.selectFragment.isBusy()) {
            activity.selectFragment.finishSelection(true);
        }
    }
}
