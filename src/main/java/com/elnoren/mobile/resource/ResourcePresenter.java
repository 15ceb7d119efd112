package com.elnoren.mobile.resource;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Reloads the user's home data (the flower statistics) after a sign-in, then tells its listener.
 */
public class ResourcePresenter {
    private final Activity activity;
    private Listener listener;

    public interface Listener {
        void onRefreshed();
    }

    public ResourcePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        new PresenterRefreshTask(activity, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
