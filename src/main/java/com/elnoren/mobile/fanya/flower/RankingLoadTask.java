/*
 * Downloads the ranking JSON array off the main thread and keeps the uid of each entry in array
 * order. On the main thread it then replaces the manager's list and calls the callback; any
 * failure keeps the old ranking and never calls the callback.
 */
package com.elnoren.mobile.fanya.flower;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the flower ranking; on success it replaces the kept one and the callback hears of it.
 */
class RankingLoadTask extends AsyncTask<Void, Void, List<String>> {
    private final FlowerRankingManager manager;
    private final FlowerRankingManager.RankingCallback callback;

    RankingLoadTask(FlowerRankingManager manager, FlowerRankingManager.RankingCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        try {
            JSONArray array = new JSONArray(HttpUtils.get(ApiUrls.getFlowerRankingUrl()));
            List<String> uids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An entry without a uid is still added, with optString's default, so positions
                // keep matching the array.
                uids.add(array.getJSONObject(i).optString("uid"));
            }
            return uids;
        } catch (Exception e) {
            // Network or JSON failures return null, which onPostExecute treats as no change.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> uids) {
        if (uids != null) {
            // The list is replaced on the main thread, so a reader of getRanking there sees either
            // the whole old list or the whole new one.
            manager.setRanking(uids);
            callback.onRankingLoaded();
        }
    }
}
