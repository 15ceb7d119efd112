package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Downloads the book {url} ({ssid}, {bookType}) and opens it when it is there.
 */
public class BookProtocol extends DocumentProtocol {

    public BookProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_BOOK");
    }
}
