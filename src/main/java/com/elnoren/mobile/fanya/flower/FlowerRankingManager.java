package com.elnoren.mobile.fanya.flower;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The flower ranking (users by flowers received), fetched from the server and kept here.
 */
public class FlowerRankingManager {
    private static final FlowerRankingManager instance = new FlowerRankingManager();
    private List<String> ranking = new ArrayList<>();

    public interface RankingCallback {
        void onRankingLoaded();
    }

    public static FlowerRankingManager getInstance() {
        return instance;
    }

    /** The uids of the ranking, most flowers first. */
    public List<String> getRanking() {
        return ranking;
    }

    void setRanking(List<String> ranking) {
        this.ranking = ranking;
    }

    public void loadRanking(Context context, RankingCallback callback) {
        new RankingLoadTask(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
