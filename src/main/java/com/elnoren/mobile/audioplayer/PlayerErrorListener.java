/*
 * Receives exceptions that AudioPlayerService hits while preparing a data source.
 */
package com.elnoren.mobile.audioplayer;

public interface PlayerErrorListener {

    boolean onInfo(int what, int extra);

    void onError(Exception e);

}
