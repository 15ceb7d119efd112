/*
 * Reuses its parent's download-and-reply flow, then opens the downloaded file.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import java.io.File;

/**
 * Downloads the attachment at {url} as {name} and opens it.
 */
public class AttachmentProtocol extends DownloadFileProtocol {

    public AttachmentProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ATTACHMENT");
    }

    @Override
    void onDownloaded(File file) {
        // The parent's reply to the page goes first; a null file means the download failed, so
        // nothing is opened.
        super.onDownloaded(file);
        if (file != null) {
            OpenFileProtocol.open(activity, file.getAbsolutePath(), null);
        }
    }
}
