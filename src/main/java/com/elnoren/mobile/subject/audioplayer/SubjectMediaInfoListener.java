/*
 * Supplies media URLs on demand: fetchUrl starts a MediaInfoFetchTask on the parallel executor for
 * the profile at that index in the player's snapshot, passing the session id and callback through.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.support.v4.os.AsyncTaskCompat;

import com.elnoren.mobile.audioplayer.AudioUrlFetcher;
import com.elnoren.mobile.audioplayer.UrlFetchCallback;

class SubjectMediaInfoListener extends AudioUrlFetcher {

    final SubjectAudioPlayer player;

    SubjectMediaInfoListener(SubjectAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void fetchUrl(long sessionId, int index, UrlFetchCallback callback) {
        MediaInfoFetchTask loadTask = new MediaInfoFetchTask(this, callback, sessionId, index);
        AsyncTaskCompat.executeParallel(
                loadTask, player.profiles.get(index));
    }
}
