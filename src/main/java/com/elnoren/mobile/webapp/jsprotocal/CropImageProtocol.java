/*
 * Sends the image address from the page to a crop screen through the
 * com.android.camera.action.CROP action and reuses the parent's pick-and-reply flow; if no app
 * handles that action, the page gets result 0.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

/**
 * Crops the image at {path}; the cropped image goes back as {result, path}.
 */
public class CropImageProtocol extends ChooseImageProtocol {

    public CropImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CROP_IMAGE");
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(parse(json).optString("path")), "image/*");
        intent.putExtra("crop", "true");
        pick(intent);
    }
}
