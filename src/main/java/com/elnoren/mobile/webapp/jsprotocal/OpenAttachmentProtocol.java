/*
 * Answers "CLIENT_OPEN_ATTACHMENT" with OpenFileProtocol's handling: {path} opens in a viewer app,
 * replying {result} 1 or 0.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a downloaded attachment at {path}.
 */
public class OpenAttachmentProtocol extends OpenFileProtocol {

    public OpenAttachmentProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_OPEN_ATTACHMENT");
    }
}
