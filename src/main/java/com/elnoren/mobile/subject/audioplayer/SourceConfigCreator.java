/*
 * Parcel creator for SourceConfig: createFromParcel and newArray delegate to the named helpers,
 * which build one instance from the parcel or an array of the requested length.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceConfigCreator implements Parcelable.Creator<SourceConfig> {

    public SourceConfig newSourceConfig(Parcel source) {
        SourceConfig sourceconfig = new SourceConfig(source);
        return sourceconfig;
    }

    /**
     * The returned array holds i null slots.
     */
    public SourceConfig[] newSourceConfigArray(int i) {
        SourceConfig configs[] = new SourceConfig[i];
        return configs;
    }


    @Override
    public SourceConfig createFromParcel(Parcel source)
    {
        return newSourceConfig(source);
    }

    @Override
    public SourceConfig[] newArray(int i)
    {
        return newSourceConfigArray(i);
    }
}
