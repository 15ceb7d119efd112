/*
 * Holds the thumbnail and full-size URL of a topic image, parcelled as two strings.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a topic: its thumbnail (litimg) and full size (imgUrl) URLs.
 */
public class TopicImage implements Parcelable {
    private String litimg;
    private String imgUrl;

    public TopicImage() {
    }

    protected TopicImage(Parcel in) {
        litimg = in.readString();
        imgUrl = in.readString();
    }

    public String getLitimg() {
        return litimg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // litimg first, then imgUrl, the same order the Parcel constructor reads them back in.
        dest.writeString(litimg);
        dest.writeString(imgUrl);
    }

    public static final Creator<TopicImage> CREATOR = new Creator<TopicImage>() {
        @Override
        public TopicImage createFromParcel(Parcel source) {
            return new TopicImage(source);
        }

        @Override
        public TopicImage[] newArray(int size) {
            return new TopicImage[size];
        }
    };
}
