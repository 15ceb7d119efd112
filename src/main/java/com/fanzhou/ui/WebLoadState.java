package com.fanzhou.ui;

/**
 * Whether the last page load of a WebClient failed.
 */
public class WebLoadState {
    private boolean loadError;

    public boolean isLoadError() {
        return loadError;
    }

    void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }
}
