package com.elnoren.mobile.webapp.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The live web viewers (registered on resume, unregistered on destroy), so that other parts can ask them to
 * refresh their pages.
 */
public class WebViewerRegistry {
    private static final WebViewerRegistry instance = new WebViewerRegistry();
    private final List<WebAppViewerFragment> viewers = new ArrayList<WebAppViewerFragment>();

    public static WebViewerRegistry getInstance() {
        return instance;
    }

    public void register(WebAppViewerFragment viewer) {
        if (!viewers.contains(viewer)) {
            viewers.add(viewer);
        }
    }

    public void unregister(WebAppViewerFragment viewer) {
        viewers.remove(viewer);
    }

    /** Every live viewer sends the page a refresh event of this type when it next resumes. */
    public void setPendingRefresh(int type) {
        for (WebAppViewerFragment viewer : viewers) {
            viewer.setPendingRefresh(true, type);
        }
    }
}
