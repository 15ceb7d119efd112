/*
 * Play, pause and stop notifications for transport controls.
 */
package com.elnoren.mobile.audioplayer;

public interface TransportCallback {
    void onPlay();

    void onPause();

    void onStop();
}
