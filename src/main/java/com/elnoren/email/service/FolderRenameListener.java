/*
 * Forwards only rename events to a MailCallback with the old and new full names captured when
 * renameFolder registers it, so the reported names are the requested ones, not values read from
 * the event.
 */
package com.elnoren.email.service;

import com.elnoren.email.utils.MailCallback;

import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;

/**
 * 文件夹重命名监听器
 */
class FolderRenameListener implements FolderListener {

        private final ImapMailHelper owner;
        private final MailCallback callback;
        private final String oldName;
        private final String newName;

        FolderRenameListener(ImapMailHelper owner, MailCallback callback, String oldName, String newName) {
            this.owner = owner;
            this.callback = callback;
            this.oldName = oldName;
            this.newName = newName;
        }

        @Override
        public void folderRenamed(FolderEvent event) {
            // With a null callback the rename still goes ahead on the server, but no one is
            // notified of it.
            if (callback != null) {
                callback.onFolderRenamed(oldName, newName);
            }
        }

        @Override
        public void folderDeleted(FolderEvent event) {
        }

        @Override
        public void folderCreated(FolderEvent event) {
        }
}
