/*
 * Mutable record of one folder's sync settings: protocol type, enable flag, item count, id and
 * name. It is also reused to carry a folder row, with a few int slots and a label alias filled in
 * for that purpose. No method validates or derives anything.
 */
package com.elnoren.email.bean;

public class SyncState {

    private int protocolType;
    private int syncEnable;
    private String folderName;
    private int id;
    private int syncNums;

    // As a folder of FolderTable (AccountFolderDao): version is the folderId, priority the
    // account uid, flags the folder type, limit the unread count; the label is the folder name.
    private int version;
    private int priority;
    private int flags;
    private int limit;

    public SyncState() {
    }

    /**
     * Sets only id, name and protocol. syncEnable, syncNums and the folder slots stay 0.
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

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * getLabel and setLabel share folderName with getFolderName and setFolderName. setLabel
     * therefore replaces a name given to the constructor.
     */
    public String getLabel() {
        return folderName;
    }

    public void setLabel(String label) {
        this.folderName = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
