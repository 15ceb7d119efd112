package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Saves the file at {path} to the cloud disk address {url}; the answer goes back as {result, data}.
 */
public class SaveToCloudProtocol extends UploadFileProtocol {

    public SaveToCloudProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SAVE_TO_CLOUD");
    }
}
