package com.elnoren.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public class StorageConfig {
    public static String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "elnoren";
}
