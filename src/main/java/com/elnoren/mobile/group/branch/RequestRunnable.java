/*
 * Runs one GET request for the given URL on the thread that executes it. The response is
 * discarded, and any exception is only printed.
 */
package com.elnoren.mobile.group.branch;

import com.fanzhou.util.HttpUtils;

final class RequestRunnable implements Runnable {
    final String url;

    RequestRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpUtils.requestGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
