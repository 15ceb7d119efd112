/*
 * Copies the bytes at a URL into a target file on a background thread, then passes the file, or
 * null after any exception, to the handler's onDownloaded on the UI thread.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL into a file off the UI thread; the handler gets the file, or null when it failed.
 */
class DownloadTask extends AsyncTask<Void, Void, File> {
    private final DownloadFileProtocol handler;
    private final String url;
    private final File target;

    DownloadTask(DownloadFileProtocol handler, String url, File target) {
        this.handler = handler;
        this.url = url;
        this.target = target;
    }

    @Override
    protected File doInBackground(Void... params) {
        // Parent folders are made first so FileOutputStream can create the file; the result of
        // mkdirs is not checked, so a failure shows up as an exception below.
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            // The partial file is deleted so that a failed download leaves no truncated file
            // behind.
            target.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        handler.onDownloaded(file);
    }
}
