/*
 * Acts as the CREATOR of WebViewerParams: it rebuilds instances through the package-private Parcel
 * constructor and makes typed arrays.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

class WebViewerParamsCreator implements Parcelable.Creator<WebViewerParams> {

    @Override
    public WebViewerParams createFromParcel(Parcel in) {
        return new WebViewerParams(in);
    }

    @Override
    public WebViewerParams[] newArray(int size) {
        return new WebViewerParams[size];
    }
}
