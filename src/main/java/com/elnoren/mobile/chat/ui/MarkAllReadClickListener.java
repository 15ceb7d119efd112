package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

/**
 * Marks every conversation and category read, off the main thread.
 */
class MarkAllReadClickListener implements View.OnClickListener {
    private final MessageListFragment fragment;

    MarkAllReadClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new MarkAllReadTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
