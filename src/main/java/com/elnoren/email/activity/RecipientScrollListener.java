/*
 * Starts and stops RecipientIndexUpdater with the list's scroll state. A fling posts the updater,
 * which keeps refreshing the index hint. Going idle removes it and hides the hint. Touch scrolling
 * matches neither case and changes nothing. With no contacts, posting and hiding are skipped,
 * though going idle still removes any pending updater.
 */
package com.elnoren.email.activity;

import android.widget.AbsListView;

import com.elnoren.email.utils.CollectionUtils;

class RecipientScrollListener implements AbsListView.OnScrollListener {

    final RecipientSelectActivity activity;

    RecipientScrollListener(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.handler.removeCallbacks(activity.indexUpdater);
                if (!CollectionUtils.isEmpty(activity.contacts))
                    activity.indexView.showHint(false, "");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (!CollectionUtils.isEmpty(activity.contacts))
                    activity.handler.post(activity.indexUpdater);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
