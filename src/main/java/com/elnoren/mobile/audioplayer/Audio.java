package com.elnoren.mobile.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the play queue. data is the playable URL or local path; null until a fetcher
 * supplies it. Sent to the service as the broadcast extra "audio".
 */
public class Audio implements Parcelable {
    public static final Creator<Audio> CREATOR = new AudioCreator();

    private String data;
    private String title;
    private String album;
    private String artist;

    public Audio() {
    }

    public Audio(String data, String title, String album, String artist) {
        this.data = data;
        this.title = title;
        this.album = album;
        this.artist = artist;
    }

    protected Audio(Parcel source) {
        data = source.readString();
        title = source.readString();
        album = source.readString();
        artist = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
