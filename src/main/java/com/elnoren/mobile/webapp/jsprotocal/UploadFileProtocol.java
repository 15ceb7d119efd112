package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the file at {path} to {url} (multipart part "file"); the server's answer goes back as {result, data}.
 */
public class UploadFileProtocol extends JsProtocolHandler {

    public UploadFileProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_UPLOAD_FILE");
    }

    protected UploadFileProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        new HttpTask(this, args.optString("url"), null, new File(args.optString("path"))).execute();
    }
}
