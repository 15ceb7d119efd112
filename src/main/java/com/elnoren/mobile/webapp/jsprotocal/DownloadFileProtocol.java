package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.net.Uri;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;

/**
 * Downloads {url} into the cache folder as {name}; the path goes back as {result, path}.
 */
public class DownloadFileProtocol extends JsProtocolHandler {

    public DownloadFileProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DOWNLOAD_FILE");
    }

    protected DownloadFileProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        String url = args.optString("url");
        String fileName = new File(args.optString("name", Uri.parse(url).getLastPathSegment())).getName();
        new DownloadTask(this, url, new File(activity.getExternalCacheDir(), fileName)).execute();
    }

    /** The download ended: the file, or null when it failed. */
    void onDownloaded(File file) {
        reply(file == null ? json("result", 0) : json("result", 1, "path", file.getAbsolutePath()));
    }
}
