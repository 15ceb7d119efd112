package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import org.json.JSONArray;

import java.io.File;

/**
 * Lists the files of {path} (default: the cache folder that downloads go to) as {files: [{name, size, folder}]}.
 */
public class LoadFolderProtocol extends JsProtocolHandler {

    public LoadFolderProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LOAD_FOLDER");
    }

    @Override
    public void handle(String json) {
        String path = parse(json).optString("path", null);
        File folder = path == null ? activity.getExternalCacheDir() : new File(path);
        File[] files = folder == null ? null : folder.listFiles();
        JSONArray list = new JSONArray();
        if (files != null) {
            for (File file : files) {
                list.put(json("name", file.getName(), "size", file.length(), "folder", file.isDirectory()));
            }
        }
        reply(json("files", list));
    }
}
