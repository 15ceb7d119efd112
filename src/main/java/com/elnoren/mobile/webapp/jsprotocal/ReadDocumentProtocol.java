/*
 * Opens a document that is already in the external cache folder. It answers the page with result 1
 * once the document opens, or 0 when the file is absent. A type that DocumentOpener maps to a MIME
 * type goes to DocumentOpener.open, and any other type opens in ReaderEx4Phone as a view intent.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Book;
import com.elnoren.util.DocumentOpener;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;

/**
 * Opens the downloaded document or book {ssid} of type {bookType}.
 */
public class ReadDocumentProtocol extends JsProtocolHandler {

    public ReadDocumentProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_READ_DOCUMENT");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        int type = args.optInt("bookType");
        // Only the last name part of ssid is kept, so a value with folders in it still names a
        // file directly in the cache folder. bookType indexes Book.exts, so it must lie within
        // that array.
        File file = new File(activity.getExternalCacheDir(), new File(args.optString("ssid")).getName() + Book.exts[type]);
        if (!file.exists()) {
            reply(json("result", 0));
            return;
        }
        String mime = DocumentOpener.resolveType(type);
        // A null here means no MIME type is known for this type, so the app's own reader gets the
        // file.
        if (mime != null) {
            DocumentOpener.open(activity, file, mime);
        } else {
            Intent intent = new Intent(activity, ReaderEx4Phone.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(file));
            activity.startActivity(intent);
        }
        reply(json("result", 1));
    }
}
