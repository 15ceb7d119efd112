/*
 * Parcel creator for SubjectAudioContent: createFromParcel and newArray delegate to helpers that
 * construct one instance from the parcel or an array of the requested size.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectAudioContentCreator implements Parcelable.Creator<SubjectAudioContent> {

    public SubjectAudioContent newSubjectAudioContent(Parcel source) {
        SubjectAudioContent subjectaudiocontent = new SubjectAudioContent(source);
        return subjectaudiocontent;
    }

    /**
     * The returned array holds i null slots.
     */
    public SubjectAudioContent[] newSubjectAudioContentArray(int i) {
        SubjectAudioContent contents[] = new SubjectAudioContent[i];
        return contents;
    }


    @Override
    public SubjectAudioContent createFromParcel(Parcel source)
    {
        return newSubjectAudioContent(source);
    }

    @Override
    public SubjectAudioContent[] newArray(int i)
    {
        return newSubjectAudioContentArray(i);
    }
}
