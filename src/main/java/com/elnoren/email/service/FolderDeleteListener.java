/*
 * Forwards only folder-deletion events to a MailCallback, naming the folder given at construction;
 * deleteFolder registers it before deleting, and rename and create events are ignored.
 */
package com.elnoren.email.service;

import com.elnoren.email.utils.MailCallback;

import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;

/**
 * 文件夹删除监听器
 */
class FolderDeleteListener implements FolderListener {
    private final ImapMailHelper owner;
    private final MailCallback callback;
    private final String folderName;

    FolderDeleteListener(ImapMailHelper owner, MailCallback callback, String folderName) {
        this.owner = owner;
        this.callback = callback;
        this.folderName = folderName;
    }

    @Override
    public void folderRenamed(FolderEvent event) {
    }

    @Override
    public void folderDeleted(FolderEvent event) {
        // A null callback is allowed and simply drops the notification.
        if (callback != null) {
            callback.onFolderDeleted(folderName);
        }
    }

    @Override
    public void folderCreated(FolderEvent event) {
    }
}
