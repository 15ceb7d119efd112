package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
        // The id names the file in the cache folder, here and where the finished download is opened.
        book.ssid = new File(args.optString("ssid")).getName();
        book.bookType = args.optInt("bookType");
        File file = new File(activity.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]);
        books.put(file.getPath(), book);
        new DownloadTask(this, args.optString("url"), file).execute();
    }

    private Book book;

    private final Map<String, Book> books = new HashMap<String, Book>();

    @Override
    void onDownloaded(File file) {
        super.onDownloaded(file);
        if (file != null) {
            Book info = books.remove(file.getPath());
            if (info == null) {
                info = book;
            }
            Intent intent = new Intent(AppConstants.ACTION_DOWNLOAD_FINISHED);
            intent.putExtra("bookinfo", info);
            activity.sendBroadcast(intent);
        }
    }
}
