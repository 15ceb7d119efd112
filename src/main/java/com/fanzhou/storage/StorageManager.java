package com.fanzhou.storage;

import com.elnoren.util.StorageConfig;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /** The named folder under the app's root, made when missing. */
    public File getDirectory(String name) {
        File dir = new File(StorageConfig.ROOT_PATH, name);
        dir.mkdirs();
        return dir;
    }
}
