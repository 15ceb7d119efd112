/*
 * Runs on a worker thread that MediaScanListener starts. It reads every external MediaStore audio
 * row flagged as music, sorted by title ascending. Each row becomes an Audio built from its file
 * path, title, album and artist. The finished list goes to the scan callback on this same worker
 * thread, so the callback must post any UI work to the main thread.
 */
package com.elnoren.mobile.audioplayer;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

class MediaQueryTask implements Runnable {
    final MediaScanListener owner;

    MediaQueryTask(MediaScanListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Cursor resultCursor = owner.context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + "!= 0",
                null,
                MediaStore.Audio.Media.TITLE + " ASC"
        );
        List<Audio> audios = new ArrayList<>();
        // A null cursor still leads to a callback, with an empty list.
        if (resultCursor != null) {
            while (resultCursor.moveToNext()) {
                String path = resultCursor.getString(resultCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String name = resultCursor.getString(resultCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String album = resultCursor.getString(resultCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String artist = resultCursor.getString(resultCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                audios.add(new Audio(path, name, album, artist));
            }
            resultCursor.close();
        }
        if (owner.callback != null) {
            owner.callback.onScanFinished(audios);
        }
    }
}
