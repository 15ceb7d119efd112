/*
 * Asks the camera to write a new photo to a time-named file in the external cache folder, and
 * keeps that file in photo. pickedUri is overridden to ignore the returned intent and report that
 * file instead.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

import java.io.File;

/**
 * Takes a photo with the camera into the cache folder; its path goes back as {result, path}.
 */
public class TakePhotoProtocol extends ChooseImageProtocol {

    public TakePhotoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_TAKE_PHOTO");
    }

    @Override
    public void handle(String json) {
        photo = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        pick(intent);
    }

    private File photo;

    @Override
    protected Uri pickedUri(Intent data) {
        // A cancelled capture writes no file, so the result is null.
        return photo != null && photo.exists() ? Uri.fromFile(photo) : null;
    }
}
