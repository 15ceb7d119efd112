/*
 * Parcel creator for SubjectAudioProfile: createFromParcel and newArray delegate to helpers that
 * construct one profile from the parcel or an array of the requested size.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectAudioProfileCreator implements Parcelable.Creator<SubjectAudioProfile> {

    public SubjectAudioProfile newSubjectAudioProfile(Parcel source) {
        SubjectAudioProfile subjectaudioprofile = new SubjectAudioProfile(source);
        return subjectaudioprofile;
    }

    /**
     * The returned array holds i null slots.
     */
    public SubjectAudioProfile[] newSubjectAudioProfileArray(int i) {
        SubjectAudioProfile profiles[] = new SubjectAudioProfile[i];
        return profiles;
    }


    @Override
    public SubjectAudioProfile createFromParcel(Parcel source)
    {
        return newSubjectAudioProfile(source);
    }

    @Override
    public SubjectAudioProfile[] newArray(int i)
    {
        return newSubjectAudioProfileArray(i);
    }
}
