package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a live stream's screens need: its chat room (Integer.MIN_VALUE: chat not supported, -1: no chat), the
 * streamer's puid, the stream name and the video id. Parsed from a live attachment's JSON.
 */
public class LiveParams implements Parcelable {
    private int chatRoomId;
    private String puid;
    private String streamName;
    private String vdoid;

    public int getChatRoomId() {
        return chatRoomId;
    }

    public String getPuid() {
        return puid;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getVdoid() {
        return vdoid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chatRoomId);
        dest.writeString(puid);
        dest.writeString(streamName);
        dest.writeString(vdoid);
    }

    public static final Creator<LiveParams> CREATOR = new LiveParamsCreator();

    static LiveParams fromParcel(Parcel in) {
        LiveParams params = new LiveParams();
        params.chatRoomId = in.readInt();
        params.puid = in.readString();
        params.streamName = in.readString();
        params.vdoid = in.readString();
        return params;
    }
}
