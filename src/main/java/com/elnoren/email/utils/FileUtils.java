package com.elnoren.email.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Attachment files on the device. Downloaded attachments are kept by file name in one folder of
 * the app's files.
 */
public class FileUtils {

    /** The FileProvider authority of the manifest (res/xml/email_file_paths.xml). */
    private static final String AUTHORITY_SUFFIX = ".email.fileprovider";

    /** True when path names an existing file; false for null or "". */
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    private static File attachmentDir() {
        return new File(AppContextHolder.getContext().getFilesDir(), "email_attachments");
    }

    /** The local copy of an attachment with this file name, or null when none was downloaded. */
    public static String findLocalPath(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        File file = new File(attachmentDir(), getFileName(fileName));
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** Writes an attachment's stream to the attachment folder; returns its path, or null. */
    public static String writeToFile(String fileName, InputStream in) {
        return new FileUtils2().saveStreamToFile(in, new File(attachmentDir(), getFileName(fileName)).getAbsolutePath());
    }

    public static String saveAttachment(String fileName, InputStream in) {
        return writeToFile(fileName, in);
    }

    /** A content Uri other apps may read, for a file of the attachment folder or the app's storage folder. */
    public static Uri toUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, new File(path));
    }
}
