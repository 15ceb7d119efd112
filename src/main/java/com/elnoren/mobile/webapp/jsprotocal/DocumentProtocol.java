package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;

/**
 * Downloads the document {url} with its id {ssid} and type {bookType} (an index of Book.exts), then announces it as a finished download, which the page screens open.
 */
public class DocumentProtocol extends DownloadFileProtocol {

    public DocumentProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DOCUMENT");
    }

    protected DocumentProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        book = new Book();
        book.ssid = args.optString("ssid");
        book.bookType = args.optInt("bookType");
        File file = new File(activity.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]);
        new DownloadTask(this, args.optString("url"), file).execute();
    }

    private Book book;

    @Override
    void onDownloaded(File file) {
        super.onDownloaded(file);
        if (file != null) {
            Intent intent = new Intent(AppConstants.ACTION_DOWNLOAD_FINISHED);
            intent.putExtra("bookinfo", book);
            activity.sendBroadcast(intent);
        }
    }
}
