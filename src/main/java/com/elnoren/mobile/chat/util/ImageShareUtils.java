package com.elnoren.mobile.chat.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.core.FragmentHost;

import java.io.File;

/**
 * Shares an image file with other apps.
 */
public class ImageShareUtils {

    /** The host is the activity that offers the share. */
    public static void shareImage(FragmentHost host, String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        ((Activity) host).startActivity(Intent.createChooser(send, "分享图片"));
    }
}
