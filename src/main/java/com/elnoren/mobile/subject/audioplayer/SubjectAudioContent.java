/*
 * Parcelable holder of two media path strings, mp3 and mediaPathIOS, with plain getters and
 * setters; instances are rebuilt through SubjectAudioContentCreator.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectAudioContent implements Parcelable {
    public static final Creator<SubjectAudioContent> CREATOR =
            new SubjectAudioContentCreator();

    private String mp3;
    private String mediaPathIOS;

    /**
     * Field order must match writeToParcel, mp3 first, because parcel strings are read back by
     * position, not by name; changing one side alone swaps the two values.
     */
    protected SubjectAudioContent(Parcel source) {
        mp3 = source.readString();
        mediaPathIOS = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mp3);
        dest.writeString(mediaPathIOS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getMediaPathIOS() {
        return mediaPathIOS;
    }

    public void setMediaPathIOS(String mediaPathIOS) {
        this.mediaPathIOS = mediaPathIOS;
    }
}
