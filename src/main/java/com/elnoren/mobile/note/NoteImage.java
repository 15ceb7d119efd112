package com.elnoren.mobile.note;

/**
 * An image of a note: its key inside the note's content (code), the server's image and thumbnail and the
 * local file. Parsed from the server's JSON and kept in NoteImageDao.
 */
public class NoteImage {
    private String code;
    private String imgUrl;
    private String litimg;
    private int litWidth;
    private int litHeight;
    private String localPath;
    private boolean uploadOriginal;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLitimg() {
        return litimg;
    }

    public int getLitWidth() {
        return litWidth;
    }

    public int getLitHeight() {
        return litHeight;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** True when the image goes up as the file itself, not re-encoded. */
    public boolean isUploadOriginal() {
        return uploadOriginal;
    }
}
