package com.fanzhou.common;

/**
 * A picture the user picked to send: its file, and whether it goes as it is (else shrunk first).
 */
public class ImageItem {
    private String imagePath;
    private boolean uploadOriginal;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isUploadOriginal() {
        return uploadOriginal;
    }

    public void setUploadOriginal(boolean uploadOriginal) {
        this.uploadOriginal = uploadOriginal;
    }
}
