package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import java.util.Locale;

/**
 * Answers the device language as {language} (e.g. zh_CN).
 */
public class LanguageProtocol extends JsProtocolHandler {

    public LanguageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LANGUAGE");
    }

    @Override
    public void handle(String json) {
        reply(json("language", Locale.getDefault().toString()));
    }
}
