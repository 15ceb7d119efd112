package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Uploads the image at {path} to {url}; the server's answer goes back as {result, data}.
 */
public class UploadImageProtocol extends UploadFileProtocol {

    public UploadImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_UPLOAD_IMAGE");
    }
}
