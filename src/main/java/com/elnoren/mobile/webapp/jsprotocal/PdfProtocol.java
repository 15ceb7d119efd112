package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens the PDF at {path} (a file or an address).
 */
public class PdfProtocol extends OpenFileProtocol {

    public PdfProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PDF");
    }

    @Override
    public void handle(String json) {
        reply(json("result", open(activity, parse(json).optString("path"), "application/pdf") ? 1 : 0));
    }
}
