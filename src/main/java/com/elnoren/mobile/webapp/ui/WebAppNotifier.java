package com.elnoren.mobile.webapp.ui;

/**
 * Tells the web pages that the user's data changed: the flag (1: the resources) stays set until a page
 * takes it.
 */
public class WebAppNotifier {
    private static final WebAppNotifier instance = new WebAppNotifier();
    private int updateFlag;

    public static WebAppNotifier getInstance() {
        return instance;
    }

    public synchronized void notifyUpdate(int flag) {
        updateFlag = flag;
    }
}
