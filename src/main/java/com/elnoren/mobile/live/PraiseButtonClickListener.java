package com.elnoren.mobile.live;

import android.os.AsyncTask;
import android.view.View;

/**
 * The praise button: one praise for the stream; the praise count poll shows it.
 */
class PraiseButtonClickListener implements View.OnClickListener {
    final LiveCximFragment fragment;

    PraiseButtonClickListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new PraiseTask(fragment.liveParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
