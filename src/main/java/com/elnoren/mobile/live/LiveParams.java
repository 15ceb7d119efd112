package com.elnoren.mobile.live;

/**
 * The stream of a live broadcast: its stream name and video id.
 */
public class LiveParams {
    private String streamName;
    private String vdoid;

    public String getStreamName() {
        return streamName;
    }

    public String getVdoid() {
        return vdoid;
    }
}
