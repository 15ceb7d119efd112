package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

/**
 * Records a video with the camera; its address goes back as {result, path}.
 */
public class RecordVideoProtocol extends ChooseImageProtocol {

    public RecordVideoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_RECORD_VIDEO");
    }

    @Override
    public void handle(String json) {
        pick(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }
}
