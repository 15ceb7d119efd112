package com.elnoren.mobile.chat.util;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.core.FragmentHost;
import com.elnoren.email.utils.FileUtils;

/**
 * Shares an image file of the app's storage folder with other apps, as a content Uri.
 */
public class ImageShareUtils {

    /** The host is the activity that offers the share. */
    public static void shareImage(FragmentHost host, String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, FileUtils.toUri((Activity) host, path));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) host).startActivity(Intent.createChooser(send, "分享图片"));
    }
}
