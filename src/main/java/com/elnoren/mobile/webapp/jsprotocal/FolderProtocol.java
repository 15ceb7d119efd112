package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import java.io.File;

/**
 * Makes the folder {name} in the app's file folder; its path goes back as {result, path}.
 */
public class FolderProtocol extends JsProtocolHandler {

    public FolderProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FOLDER");
    }

    @Override
    public void handle(String json) {
        File folder = new File(activity.getExternalFilesDir(null), parse(json).optString("name"));
        boolean made = folder.isDirectory() || folder.mkdirs();
        reply(made ? json("result", 1, "path", folder.getAbsolutePath()) : json("result", 0));
    }
}
