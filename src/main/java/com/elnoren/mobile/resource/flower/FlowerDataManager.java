package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.login.ui.AccountService;

/**
 * The home tab's flower statistics (fetched in the background, the last ones kept here) and the
 * signed-in user's profile.
 */
public class FlowerDataManager {
    private static final int LOADER_USER_INFO = 32820;
    private static final FlowerDataManager instance = new FlowerDataManager();
    private UserFlowerData flowerData;

    /** Told whether statistics came. */
    public interface ResultHandler {
        void onRefresh();

        void noData();
    }

    public static FlowerDataManager getInstance() {
        return instance;
    }

    public UserFlowerData getFlowerData() {
        return flowerData;
    }

    void setFlowerData(UserFlowerData flowerData) {
        this.flowerData = flowerData;
    }

    public void loadFlowerData(Context context, ResultHandler handler) {
        new FlowerLoadTask(context, this, handler).execute();
    }

    public boolean hasFlowerData(Context context) {
        return FlowerDataLoader.getInstance(context).loadLocal() != null;
    }

    /**
     * Fetches the user's profile (unit name, avatar) in the given screen's loader, keeps it for the signed-in
     * user and hands it on.
     */
    public void loadUserFlower(Context context, LoaderManager loaderManager, String uid, String puid, String extra,
                               AccountService.AuthCallback callback) {
        loaderManager.destroyLoader(LOADER_USER_INFO);
        loaderManager.initLoader(LOADER_USER_INFO, new Bundle(), new UserInfoLoadTask(context, uid, callback));
    }
}
