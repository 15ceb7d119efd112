package com.fanzhou.storage;

import com.elnoren.util.StorageConfig;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of the app's cache.
 */
public class FileUtils {

    /** The cache file for a downloaded URL: the MD5 of the URL under the app's image cache folder. */
    public static String getCachePath(String url) {
        File dir = new File(StorageConfig.ROOT_PATH, "cache/images");
        dir.mkdirs();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest))).getPath();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cached copy of an image URL. */
    public static String getImagePath(String url) {
        return getCachePath(url);
    }

    /** Where a download of the URL is saved: the MD5 of the URL under the app's download folder. */
    public static String getDownloadPath(String url) {
        File dir = new File(StorageConfig.ROOT_PATH, "download");
        dir.mkdirs();
        return new File(dir, new File(getCachePath(url)).getName()).getPath();
    }
}
