/*
 * Starts an external scanner through the SCAN intent action and answers the page from the returned
 * SCAN_RESULT. The mode passed to the scanner comes from mode, which subclasses can override.
 * onActivityResult handles only REQUEST_PICK results while waiting is set, and it clears waiting
 * so that each request gets one answer.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

/**
 * Scans a QR code with a scanner app; the text goes back as {result, code}.
 */
public class ScanCodeProtocol extends ChooseImageProtocol {

    public ScanCodeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SCAN_CODE");
    }

    protected ScanCodeProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", mode());
        pick(intent);
    }

    protected String mode() {
        return "QR_CODE_MODE";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results of other requests, and any later delivery after the reply has gone.
        if (requestCode != REQUEST_PICK || !waiting) {
            return;
        }
        waiting = false;
        // A cancelled scan, missing data or missing text all lead to result 0.
        String code = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null;
        reply(code == null ? json("result", 0) : json("result", 1, "code", code));
    }
}
