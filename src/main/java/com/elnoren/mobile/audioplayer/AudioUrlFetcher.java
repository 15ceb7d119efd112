package com.elnoren.mobile.audioplayer;

/**
 * Supplies the playable URL of a queue item that has no data yet; the answer goes to the callback.
 */
public abstract class AudioUrlFetcher {

    public abstract void fetchUrl(long playlistId, int index, UrlFetchCallback callback);
}
