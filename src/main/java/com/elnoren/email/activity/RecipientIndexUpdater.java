/*
 * While the list flings, shows the pinyin of the first visible contact as the index hint and keeps
 * reposting itself until RecipientScrollListener removes it.
 */
package com.elnoren.email.activity;

class RecipientIndexUpdater implements Runnable {

    final RecipientSelectActivity activity;

    RecipientIndexUpdater(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.indexView.showHint(true, activity.contacts.get(activity.listView.getFirstVisiblePosition()).getFullpinyin());
        // 滑动期间每100毫秒刷新一次索引字母
        activity.handler.postDelayed(this, 100);
    }
}
