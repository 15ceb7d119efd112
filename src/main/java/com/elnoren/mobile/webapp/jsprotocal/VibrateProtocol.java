/*
 * Vibrates the device for duration milliseconds, or 300 when the page gives none.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.fanzhou.ui.WebClient;

/**
 * Vibrates for {duration} ms (default 300).
 */
public class VibrateProtocol extends JsProtocolHandler {

    public VibrateProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_VIBRATE");
    }

    @Override
    public void handle(String json) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing or non-numeric duration falls back to 300, and nothing is answered.
        vibrator.vibrate(parse(json).optLong("duration", 300));
    }
}
