/*
 * Receives the scanner's completion for the path that scanAudioFiles passed, then starts a new
 * thread running MediaQueryTask, which reads this listener's context and callback.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final Context context;
    final AudioUtils.ScanCallback callback;

    MediaScanListener(Context context, AudioUtils.ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        new Thread(new MediaQueryTask(this)).start();
    }
}
