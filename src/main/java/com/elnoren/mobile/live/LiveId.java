package com.elnoren.mobile.live;

/**
 * Names one live broadcast (stream name and video id) when its state is asked for.
 */
public class LiveId {
    private String streamName;
    private String vdoid;

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setVdoid(String vdoid) {
        this.vdoid = vdoid;
    }
}
