package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;

/**
 * Choosing the folder a resource goes into: the chooser reports the chosen folder id and, when it
 * closes, that it is done.
 */
public class FolderSelector {

    public interface OnFolderSelectedListener {
        void onSelectedFolderId(long folderId, Resource folder);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
