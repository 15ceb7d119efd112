/*
 * Holds one mail attachment's local path, file name and stored byte size, and turns sizes into
 * short readable text. getFileSize prefers the size of the file on disk and falls back to the
 * stored attachSize, while getAttachSize formats only the stored value. Both go through
 * convertStorage, which picks the largest binary unit the size reaches.
 */
package com.elnoren.email.bean;

import com.elnoren.email.utils.FileSizeUtils;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.StringUtils;

import java.io.Serializable;

public class Attachment implements Serializable {

    private String filePath;
    private String fileName;
    private long   attachSize;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A non-empty path that FileUtils finds on disk is measured directly. Otherwise, when
     * FileUtils reports the path absent, the stored attachSize is formatted. The literal "0" comes
     * back only when neither test picks a size.
     */
    public String getFileSize() {
        String size = "0";
        if (!StringUtils.isEmpty(filePath) && FileUtils.exists(filePath)) {
            size = convertStorage(FileSizeUtils.getFileSizeBytes(filePath));
        } else {
            if (!FileUtils.exists(filePath)) {
                size = convertStorage(attachSize);
            }
        }
        return size;
    }

    /**
     * Units step by 1024. For example, 500 gives "500 B", 1536 gives "1.5 KB", and 150 * 1024 *
     * 1024 gives "150 MB", because values above 100 drop the decimal place.
     */
    public static String convertStorage(long size) {
        long K = 1024;
        long M = K * K;
        long G = M * K;
        String sizeConvertedString;
        if (size >= G) {
            sizeConvertedString = String.format("%.1f GB", (float) size / G);
        } else if (size >= M) {
            float f = (float) size / M;
            sizeConvertedString = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= K) {
            float f = (float) size / K;
            sizeConvertedString = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            sizeConvertedString = String.format("%d B", size);
        }
        return sizeConvertedString;
    }

    public String getShowName() {
        if (fileName != null && fileName.length() > 0) {
            // Long names keep only their last eight characters, so "report_final.pdf" shows as
            // "inal.pdf".
            return fileName.length() <= 8 ? fileName : fileName.substring(fileName.length() - 8);
        }
        return "";
    }

    public String getAttachSize() {
        // A zero size gives an empty string rather than "0 B".
        return attachSize != 0 ? convertStorage(attachSize) : "";
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }
}
