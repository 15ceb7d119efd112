/*
 * Minimal play and pause contract for a playback controller.
 */
package com.elnoren.mobile.audioplayer;

public interface PlaybackControl {

    /**
     * 开始播放
     */
    void play();

    /**
     * 暂停
     */
    void pause();

}
