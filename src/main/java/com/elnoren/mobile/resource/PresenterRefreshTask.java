package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.resource.flower.FlowerDataLoader;

/**
 * Fetches the flower statistics again in the background, then tells the presenter's listener.
 */
class PresenterRefreshTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final ResourcePresenter.Listener listener;

    PresenterRefreshTask(Context context, ResourcePresenter.Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FlowerDataLoader.getInstance(context).refresh(true);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onRefreshed();
        }
    }
}
