package com.elnoren.mobile.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.common.ImageItem;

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
            ImageItem picture = new ImageItem();
            picture.setImagePath(data.getData().getPath());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
    }
}
