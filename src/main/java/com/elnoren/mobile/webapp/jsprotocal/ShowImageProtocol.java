/*
 * Opens RssImageActivity on an image address, which it passes as the imgUrl extra. handle reads
 * url from the page, while show is the shared step that subclasses such as PreviewImageProtocol
 * call with an address they chose. The protected constructor lets those subclasses register under
 * their own protocol name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.fanzhou.ui.WebClient;

/**
 * Shows the image at {url} full screen.
 */
public class ShowImageProtocol extends JsProtocolHandler {

    public ShowImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SHOW_IMAGE");
    }

    protected ShowImageProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        show(parse(json).optString("url"));
    }

    protected void show(String url) {
        Intent intent = new Intent(activity, RssImageActivity.class);
        intent.putExtra("imgUrl", url);
        activity.startActivity(intent);
    }
}
