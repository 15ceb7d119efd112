package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the note editor page, {url, title}, in a new page screen.
 */
public class CreateNoteProtocol extends OpenWebViewProtocol {

    public CreateNoteProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CREATE_NOTE");
    }
}
