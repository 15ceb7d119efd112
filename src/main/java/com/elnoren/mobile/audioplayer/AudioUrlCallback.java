/*
 * Receives the results of asynchronous URL lookups started by playAt and applies them to the
 * shared manager. Each callback first drops results that arrive after unbinding or after
 * startPlaylist switched to a different playlist id. A finished lookup stores the URL on its queue
 * item and, if that item is still active and playing, starts it the same way playAt does; a blank
 * URL or a failure pauses instead.
 */
package com.elnoren.mobile.audioplayer;

class AudioUrlCallback implements UrlFetchCallback {
    final AudioPlaybackManager manager;

    AudioUrlCallback(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFetchStarted(long playlistId, int index) {
        // onFetchStarted only runs the stale checks and takes no action.
        if (!manager.isBound) {
            return;
        }

        //拉取数据前列表已经更变
        if (playlistId != manager.playlistId) {
            return;
        }
    }


    @Override
    public void onFetchFinished(long playlistId, int index, String url) {
        if (!manager.isBound) {
            return;
        }

        //拉取数据前列表已经更变
        if (playlistId != manager.playlistId) {
            return;
        }

        Audio audio = manager.playlist.get(index);
        // The URL is kept even when the item is no longer active, so a later playAt on it skips
        // the fetch.
        audio.setData(url);

        if (manager.activeIndex == index && manager.playState == AudioPlaybackManager.STATE_PLAYING) {
            // A null or whitespace-only URL counts as empty and pauses playback.
            if (audio.getData() == null || audio.getData().trim().length() == 0) {
                manager.pause();
                return;
            }

            int seek = -1;
            if (manager.playRecorder != null) {
                seek = manager.playRecorder.onSeekCheck(manager.playlistId, manager.activeIndex);
                manager.playRecorder.onBuffering(manager.playlistId, manager.activeIndex);// 即将播放
            }
            AudioPlayerService.sendPlayRequest(manager.service.getApplicationContext(), audio, seek);
        }
    }

    @Override
    public void onFetchFailed(long playlistId, int index, Exception exception, String data) {
        if (!manager.isBound) {
            return;
        }

        //拉取数据前列表已经更变
        if (playlistId != manager.playlistId) {
            return;
        }

        if (manager.activeIndex == index && manager.playState == AudioPlaybackManager.STATE_PLAYING) {
            //进行后续处理
            manager.pause();
        }
    }
}
