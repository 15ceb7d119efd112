package com.elnoren.mobile.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.common.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and posts a notice: recipients (user ids), title, text and pictures. With the extra "circleId" (a
 * notice into a group) it posts through NotifyUploadTask, which sends the group; else through
 * PuidNotifyUploadTask.
 */
public class CreateNotifyActivity extends Activity {
    static final int PICK_PICTURE = 1;

    final List<ImageItem> pictures = new ArrayList<>();
    AsyncTask<NotifyRequest, Integer, String> task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notify);
        findViewById(R.id.notify_add_picture).setOnClickListener(new AddPictureClickListener(this));
        findViewById(R.id.notify_send).setOnClickListener(new SendNotifyClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A file Uri is used where it is; a picker's content Uri is copied to a file first.
            Uri uri = data.getData();
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            if (path == null) {
                return;
            }
            ImageItem picture = new ImageItem();
            picture.setImagePath(path);
            pictures.add(picture);
            ((TextView) findViewById(R.id.notify_pictures)).setText(getString(R.string.notify_pictures, pictures.size()));
        }
    }

    void send() {
        NotifyRequest request = new NotifyRequest();
        AccountManager account = AccountManager.getInstance(this);
        request.setUid(account.getUid());
        request.setPuid(account.getPuid());
        request.setToUids(text(R.id.notify_to_uids));
        request.setTitle(text(R.id.notify_title));
        request.setContent(text(R.id.notify_content));
        request.setFiles(new ArrayList<>(pictures));
        request.setCircleId(getIntent().getStringExtra("circleId"));
        findViewById(R.id.notify_send).setEnabled(false);
        if (request.getCircleId() != null) {
            NotifyUploadTask upload = new NotifyUploadTask();
            upload.setListener(new NotifyResultListener(this));
            task = upload;
        } else {
            PuidNotifyUploadTask upload = new PuidNotifyUploadTask();
            upload.setListener(new NotifyResultListener(this));
            task = upload;
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private String copyToCache(Uri uri) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("notify_picture", ext != null ? "." + ext : null, getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
    }
}
