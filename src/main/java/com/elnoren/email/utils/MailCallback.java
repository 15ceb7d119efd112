package com.elnoren.email.utils;

/**
 * Results of the server folder operations of ImapMailHelper; onError gets a FolderOption type.
 */
public interface MailCallback {

    void onFolderCreated(String folderName);

    void onFolderRenamed(String oldFolderName, String newFolderName);

    void onFolderDeleted(String folderName);

    void onError(int optionType);
}
