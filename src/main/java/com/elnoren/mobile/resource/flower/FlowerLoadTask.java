package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fetches the flower statistics in the background, then tells the handler whether any came.
 */
class FlowerLoadTask extends AsyncTask<Void, Void, UserFlowerData> {
    private final Context context;
    private final FlowerDataManager manager;
    private final FlowerDataManager.ResultHandler handler;

    FlowerLoadTask(Context context, FlowerDataManager manager, FlowerDataManager.ResultHandler handler) {
        this.context = context.getApplicationContext();
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    protected UserFlowerData doInBackground(Void... params) {
        return FlowerDataLoader.getInstance(context).refresh(true);
    }

    @Override
    protected void onPostExecute(UserFlowerData data) {
        manager.setFlowerData(data);
        if (data != null) {
            handler.onRefresh();
        } else {
            handler.noData();
        }
    }
}
