/*
 * Shares one local file through the system chooser, typing it by the path's extension and passing
 * it as the URI that FileUtils.toUri returns.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;


/**
 * Hands a local file to another app through the system share sheet.
 */
public class ShareUtils {

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.toUri(context, path));
        // Grants the receiving app read access to the stream URI carried by this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
