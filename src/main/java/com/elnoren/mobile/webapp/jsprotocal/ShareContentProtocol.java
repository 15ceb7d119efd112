/*
 * Builds an AttWebPage from the page's title, url and content, wraps it in a SourceData and hands
 * that to ForwardHelper.forward. Nothing is answered to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.forward.ForwardHelper;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Forwards {title, url, content} as a web page.
 */
public class ShareContentProtocol extends JsProtocolHandler {

    public ShareContentProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SHARE_CONTENT");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        // Missing keys give empty strings rather than nulls in the page fields.
        AttWebPage page = new AttWebPage();
        page.setTitle(args.optString("title"));
        page.setUrl(args.optString("url"));
        page.setContent(args.optString("content"));
        SourceData data = new SourceData();
        data.setSourceType(25);
        data.setAttWebPage(page);
        ForwardHelper.forward(activity, data);
    }
}
