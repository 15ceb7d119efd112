package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;

/**
 * Opens the file at {path} ({type}: its MIME type, else guessed from its name) with an app that views it.
 */
public class OpenFileProtocol extends JsProtocolHandler {

    public OpenFileProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_OPEN_FILE");
    }

    protected OpenFileProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        boolean opened = open(activity, args.optString("path"), args.optString("type", null));
        reply(json("result", opened ? 1 : 0));
    }

    static boolean open(Activity activity, String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // ActivityNotFoundException, or a file URI the platform refuses to pass to another app
            return false;
        }
    }
}
