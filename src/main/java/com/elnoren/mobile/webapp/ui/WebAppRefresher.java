package com.elnoren.mobile.webapp.ui;

/**
 * Tells the web pages that the user's data changed (type 1: the resources): they refresh when next shown.
 */
public class WebAppRefresher {
    private static final WebAppRefresher instance = new WebAppRefresher();

    public static WebAppRefresher getInstance() {
        return instance;
    }

    public void setRefreshFlag(int type) {
        WebViewerRegistry.getInstance().setPendingRefresh(type);
    }
}
