/*
 * Receives progress values from MultipartEntity2 during the upload in uploadNote. onProgress is
 * empty, so they are ignored.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.util.MultipartEntity2;

class UploadProgressListener implements MultipartEntity2.ProgressListener {

    final NoteSyncTask syncTask;

    UploadProgressListener(NoteSyncTask noteSyncTask) {
        syncTask = noteSyncTask;
    }

    @Override
    public void onProgress(long progress) {
    }
}
