package com.elnoren.email.bean;

/**
 * The no-argument constructor leaves every field at 0 or null.
 */
public class SyncState {

    private int protocolType;
    private int syncEnable;
    private String folderName;
    private int id;
    private int syncNums;

    public SyncState() {
    }

    /**
     * name is stored as folderName. syncEnable and syncNums stay 0 until set separately.
     */
    public SyncState(int id, String name, int protocolType) {
        this.id = id;
        this.folderName = name;
        this.protocolType = protocolType;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getSyncEnable() {
        return syncEnable;
    }

    public void setSyncEnable(int syncEnable) {
        this.syncEnable = syncEnable;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSyncNums() {
        return syncNums;
    }

    public void setSyncNums(int syncNums) {
        this.syncNums = syncNums;
    }
}
