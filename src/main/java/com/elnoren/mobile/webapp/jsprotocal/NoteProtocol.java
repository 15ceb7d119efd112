package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a note, {url, title}, in a new page screen.
 */
public class NoteProtocol extends OpenWebViewProtocol {

    public NoteProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NOTE");
    }
}
