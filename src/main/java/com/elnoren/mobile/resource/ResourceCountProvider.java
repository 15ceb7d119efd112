package com.elnoren.mobile.resource;

import android.content.Context;

/**
 * The number of unread items of the user's course resources, shown on the course folder.
 */
public class ResourceCountProvider {
    private static final ResourceCountProvider instance = new ResourceCountProvider();
    private int unreadCount;

    public static ResourceCountProvider getInstance() {
        return instance;
    }

    public int getUnreadCount(Context context) {
        return unreadCount;
    }
}
