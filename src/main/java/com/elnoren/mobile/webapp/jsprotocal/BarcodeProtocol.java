package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Scans a bar code with a scanner app; the text goes back as {result, code}.
 */
public class BarcodeProtocol extends ScanCodeProtocol {

    public BarcodeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_BARCODE");
    }

    @Override
    protected String mode() {
        return "ONE_D_MODE";
    }
}
