package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the cloud disk, {url, title}, in a new page screen.
 */
public class CloudDiskProtocol extends OpenWebViewProtocol {

    public CloudDiskProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLOUD_DISK");
    }
}
