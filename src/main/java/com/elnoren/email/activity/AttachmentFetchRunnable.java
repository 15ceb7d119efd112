/*
 * Downloads a linked attachment, saves it under the given file name through FileUtils and opens it
 * with AccountSession's preview.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an attachment given by link to the device and shows it.
 */
class AttachmentFetchRunnable implements Runnable {
    final EditEmailActivity activity;
    final String url;
    final String fileName;

    AttachmentFetchRunnable(EditEmailActivity activity, String url, String fileName) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Try-with-resources closes the stream whether saving succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            String path = FileUtils.saveAttachment(fileName, in);
            AccountSession.getInstance().previewFile(activity, path);
        } catch (Exception e) {
            // Any failure, from the URL, the network or the file write, is only logged, so no
            // preview appears.
            LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
        }
    }
}
