/*
 * Relays folder events to a MailCallback, always reporting the folder name fixed at construction
 * rather than any name carried by the event; createFolder attaches one to the folder it is about
 * to create.
 */
package com.elnoren.email.service;

import com.elnoren.email.utils.MailCallback;

import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;

/**
 * 文件夹创建监听器
 */
class FolderCreateListener implements FolderListener {

        private final ImapMailHelper owner;
        private final MailCallback callback;
        private final String folderName;

        FolderCreateListener(ImapMailHelper owner, MailCallback callback, String folderName) {
            this.owner = owner;
            this.callback = callback;
            this.folderName = folderName;
        }

        @Override
        public void folderRenamed(FolderEvent event) {}

        /**
         * Deletion events are forwarded too, with the same stored name, so a single listener can
         * report both outcomes for its folder.
         */
        @Override
        public void folderDeleted(FolderEvent event) {
            if (callback != null) {
                callback.onFolderDeleted(folderName);
            }
        }

        @Override
        public void folderCreated(FolderEvent event) {
            // A null callback is allowed; the event is then dropped without any report.
            if (callback != null) {
                callback.onFolderCreated(folderName);
            }
        }
}
