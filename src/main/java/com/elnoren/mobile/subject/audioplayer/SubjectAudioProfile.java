/*
 * Parcelable description of one playlist entry: its id, title, local and remote media paths, and
 * the URL queried for media info. SubjectAudioPlayer turns each into an Audio, preferring the
 * local path, and matches saved play positions by mediaId. MediaInfoFetchTask reads mediaInfoUrl
 * and stores the fetched mp3 URL through setMediaPath.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectAudioProfile implements Parcelable {
    public static final Creator<SubjectAudioProfile> CREATOR =
            new SubjectAudioProfileCreator();

    private String mediaId;
    private String mediaTitle;
    private String mediaLocalPath;
    private String mediaPath;
    private String mediaInfoUrl;

    /**
     * Reads the five strings in the exact order writeToParcel writes them; adding a field means
     * inserting it at the same position in both methods.
     */
    protected SubjectAudioProfile(Parcel source) {
        mediaId = source.readString();
        mediaTitle = source.readString();
        mediaLocalPath = source.readString();
        mediaPath = source.readString();
        mediaInfoUrl = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(mediaTitle);
        dest.writeString(mediaLocalPath);
        dest.writeString(mediaPath);
        dest.writeString(mediaInfoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /**
     * Set after a successful fetch in the current session, so a later playAudioList uses this URL
     * when the entry has no local path.
     */
    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaInfoUrl() {
        return mediaInfoUrl;
    }

    public void setMediaInfoUrl(String mediaInfoUrl) {
        this.mediaInfoUrl = mediaInfoUrl;
    }
}
