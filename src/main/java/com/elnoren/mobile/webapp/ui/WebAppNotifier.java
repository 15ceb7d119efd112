package com.elnoren.mobile.webapp.ui;

/**
 * Tells the web pages that the user's data changed (type 1: the resources): they refresh when next shown.
 */
public class WebAppNotifier {
    private static final WebAppNotifier instance = new WebAppNotifier();

    public static WebAppNotifier getInstance() {
        return instance;
    }

    public void notifyUpdate(int type) {
        WebViewerRegistry.getInstance().setPendingRefresh(type);
    }
}
