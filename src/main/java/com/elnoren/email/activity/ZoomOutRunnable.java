package com.elnoren.email.activity;

class ZoomOutRunnable implements Runnable {

    final EmailDetailActivity activity;

    ZoomOutRunnable(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    /**
     * Posts itself before checking the count, so removeCallbacks cancels that copy once four
     * zoom-outs have happened or the editor can zoom out no further.
     */
    public void run() {
        if (this.activity.contentEditor.canZoomOut()) {
            this.activity.contentEditor.zoomOut();
            this.activity.retryCount = this.activity.retryCount + 1;
        }
        this.activity.handler.post(this);
        if (this.activity.retryCount >= 4 || !this.activity.contentEditor.canZoomOut()) {
            this.activity.retryCount = 0;
            this.activity.handler.removeCallbacks(this);
        }
    }
}
