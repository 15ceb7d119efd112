/*
 * Scrolls the email detail view to its bottom when run, for example when posted on the activity
 * handler.
 */
package com.elnoren.email.activity;

class ScrollToBottomTask implements Runnable {

    final EmailDetailActivity activity;

    ScrollToBottomTask(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void run() {
        // 130 is View.FOCUS_DOWN, so fullScroll moves to the bottom.
        this.activity.detailScroll.fullScroll(130);
    }
}
