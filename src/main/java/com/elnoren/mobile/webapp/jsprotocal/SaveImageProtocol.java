package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.os.Environment;

import com.fanzhou.ui.WebClient;

import java.io.File;

/**
 * Saves the image at {url} into the pictures folder; the path goes back as {result, path}.
 */
public class SaveImageProtocol extends DownloadFileProtocol {

    public SaveImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SAVE_IMAGE");
    }

    @Override
    public void handle(String json) {
        String url = parse(json).optString("url");
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        new DownloadTask(this, url, new File(folder, "img_" + System.currentTimeMillis() + ".jpg")).execute();
    }
}
