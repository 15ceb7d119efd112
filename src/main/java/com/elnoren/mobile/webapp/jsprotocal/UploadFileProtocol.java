package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the file at {path} to {url} (multipart part "file"); the server's answer goes back as {result, data}.
 * Only a file of the app's own external folder (where the pages' downloads and folders are) is sent; else {result: 0}.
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
        File file = new File(args.optString("path"));
        if (!ChatManager.isInsideDir(activity.getExternalFilesDir(null).getParentFile(), file)) {
            reply(json("result", 0));
            return;
        }
        new HttpTask(this, args.optString("url"), null, file).execute();
    }
}
