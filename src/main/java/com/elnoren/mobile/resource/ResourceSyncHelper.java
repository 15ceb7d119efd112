package com.elnoren.mobile.resource;

import android.content.Context;

/**
 * Syncs the user's resources with the server (the home groups screen keeps one).
 */
public class ResourceSyncHelper {
    private final Context context;

    public ResourceSyncHelper(Context context) {
        this.context = context;
    }
}
