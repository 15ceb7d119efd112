package com.elnoren.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Opens office documents (book types 6-11) with an app that views their MIME type.
 */
public class DocumentOpener {
    private static final String[] TYPES = {"application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

    /** The MIME type of a document book type, or null for other types. */
    public static String resolveType(int bookType) {
        if (bookType < 6 || bookType > 11) {
            return null;
        }
        return TYPES[bookType - 6];
    }

    public static void open(Activity activity, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
