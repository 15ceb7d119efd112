package com.elnoren.mobile.downloadcenter.download;

import com.elnoren.util.StorageConfig;

import java.io.File;

/**
 * Where downloaded files go; a downloaded file's local path is relative to ROOT_DIR.
 */
public class DownloadPaths {
    public static String ROOT_DIR = StorageConfig.ROOT_PATH + File.separator + "download" + File.separator;
}
