package com.elnoren.mobile.resource;

/**
 * The content of a folder resource: its id (cfid), name and owner.
 */
public class FolderInfo {
    private long cfid;
    private String folderName;
    private String uid;
    private String logopath;
    private int shareType;

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogopath() {
        return logopath;
    }

    public int getShareType() {
        return shareType;
    }
}
