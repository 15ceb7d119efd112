/*
 * Parcelable holder for a single weblink string, written and read as one string; instances are
 * rebuilt from a Parcel through SourceConfigCreator.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceConfig implements Parcelable {
    public static final Creator<SourceConfig> CREATOR = new SourceConfigCreator();

    public String weblink;

    /**
     * Reads the string in the same position writeToParcel writes it.
     */
    protected SourceConfig(Parcel in) {
        weblink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(weblink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }
}
