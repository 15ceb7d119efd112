package com.elnoren.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.mobile.chat.manager.ChatClientManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.NoteSyncTask;
import com.elnoren.mobile.note.sync.NoteBookSyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. It counts the started activities and tells the registered
 * LifecycleCallbacks when the app goes to the background (no activity started) and comes back.
 */
public class ElnoRenMobileApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleCallback {
        void onForeground();

        void onBackground();
    }

    private final List<LifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
        registerActivityLifecycleCallbacks(this);
        ChatManager.getInstance(this);
        if (AccountManager.getInstance(this).getUid() != null) {
            onUserKnown();
        }
    }

    /**
     * The app user is known (at start, or when the sign-in hands a user in): fetches the user's IM account
     * from the backend and logs in to IM, and connects the live chat client; brings the user's notebooks, then
     * notes, in step with the backend.
     */
    public void onUserKnown() {
        ChatManager.getInstance(this).syncUserInfo();
        ChatClientManager.getInstance(this).connect();
        new NoteBookSyncTask(this).execute();
        new NoteSyncTask(this).execute(new String[0]);
    }

    public void addLifecycleCallback(LifecycleCallback callback) {
        if (!lifecycleCallbacks.contains(callback)) {
            lifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
                callback.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
