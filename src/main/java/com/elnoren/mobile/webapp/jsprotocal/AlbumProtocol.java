package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

/**
 * Lets the user pick a photo from the gallery; its address goes back as {result, path}.
 */
public class AlbumProtocol extends ChooseImageProtocol {

    public AlbumProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ALBUM");
    }

    @Override
    public void handle(String json) {
        pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
