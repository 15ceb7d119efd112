/*
 * Folder operations, each with an integer code read through getType: CREATE 0, RENAME 1, DELETE 2.
 */
package com.elnoren.email.enums;

/**
 * 文件夹操作 type
 */
public enum FolderOption {

    CREATE(0), RENAME(1), DELETE(2);

    int type;

    private FolderOption(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
