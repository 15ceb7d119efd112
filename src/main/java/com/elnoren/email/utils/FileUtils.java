package com.elnoren.email.utils;

import java.io.File;

/**
 * Attachment files on the device.
 */
public class FileUtils {

    /** True when path names an existing file; false for null or "". */
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
