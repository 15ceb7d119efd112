/*
 * Empties the WebView's cache, including its disk files, and the app's internal cache folder, then
 * answers with result 1.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import java.io.File;

/**
 * Clears the page cache and the cache folders; answers {result}.
 */
public class ClearCacheProtocol extends JsProtocolHandler {

    public ClearCacheProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLEAR_CACHE");
    }

    @Override
    public void handle(String json) {
        webClient.getWebView().clearCache(true);
        delete(activity.getCacheDir());
        reply(json("result", 1));
    }

    /**
     * Recursive: each subfolder is emptied before its own delete call, because File.delete fails
     * on a folder that is not empty. The top folder itself is kept, and failed deletes are
     * ignored.
     */
    private static void delete(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delete(file);
                }
                file.delete();
            }
        }
    }
}
