package com.elnoren.mobile.resource;

import android.app.Activity;

/**
 * The two actions on a resource of someone else's list: the primary one collects it into the
 * user's resources (their root folder), the secondary one takes it out again.
 */
public class ResourceActionHelper {

    public interface Callback {
        void onStart();

        void onComplete(int result, String message);
    }

    public void executePrimary(Activity activity, Resource resource, Callback callback) {
        new ResourceActionTask(activity, resource, true, callback).execute();
    }

    public void executeSecondary(Activity activity, Resource resource, Callback callback) {
        new ResourceActionTask(activity, resource, false, callback).execute();
    }
}
