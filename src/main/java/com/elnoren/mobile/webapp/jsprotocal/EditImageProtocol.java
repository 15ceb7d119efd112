package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

/**
 * Edits the image at {path} in an editor app; the result goes back as {result, path}.
 */
public class EditImageProtocol extends ChooseImageProtocol {

    public EditImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_EDIT_IMAGE");
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(Uri.parse(parse(json).optString("path")), "image/*");
        pick(intent);
    }
}
