/*
 * Scrolls the email detail view to its top when run.
 */
package com.elnoren.email.activity;

class ScrollToTopTask implements Runnable {

    final EmailDetailActivity activity;

    ScrollToTopTask(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void run() {
        // 33 is View.FOCUS_UP, so fullScroll moves to the top.
        this.activity.detailScroll.fullScroll(33);
    }
}
