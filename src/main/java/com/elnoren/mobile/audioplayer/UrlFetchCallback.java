package com.elnoren.mobile.audioplayer;

/**
 * Result of an AudioUrlFetcher, tagged with the playlist id and the item index it was asked for.
 */
public interface UrlFetchCallback {

    void onFetchStarted(long playlistId, int index);

    /**
     * url is null when nothing could be read.
     */
    void onFetchFinished(long playlistId, int index, String url);

    void onFetchFailed(long playlistId, int index, Exception exception, String message);
}
